// Stand-in for the ad SDK: its setup, which does nothing.
package com.ygsuiyi;

import android.content.Context;

public class AdManager {
	private static AdManager sInstance;

	public static synchronized AdManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AdManager();
		}
		return sInstance;
	}

	private AdManager() {
	}

	public void init(String appId, String appSecret, boolean isTestModel) {
	}
}
