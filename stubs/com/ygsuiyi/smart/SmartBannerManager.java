// Stand-in for the ad SDK: the smart banner, which counts how often it was shown.
package com.ygsuiyi.smart;

import android.content.Context;

public class SmartBannerManager {
	private static int sShownCount;

	public static void init(Context context) {
	}

	public static synchronized void show(Context context) {
		sShownCount++;
	}

	public static synchronized int getShownCount() {
		return sShownCount;
	}
}
