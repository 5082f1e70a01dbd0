// Stand-in for the ad SDK: the smart banner, which shows nothing.
package com.ygsuiyi.smart;

import android.content.Context;

public class SmartBannerManager {
	public static void init(Context context) {
	}

	public static void show(Context context) {
	}
}
