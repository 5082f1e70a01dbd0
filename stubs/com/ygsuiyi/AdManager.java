// Stand-in for the ad SDK: its setup, which only remembers that it was initialized.
package com.ygsuiyi;

import android.content.Context;

public class AdManager {
	private static AdManager sInstance;

	private boolean mInitialized;

	public static synchronized AdManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AdManager();
		}
		return sInstance;
	}

	private AdManager() {
	}

	public synchronized void init(String appId, String appSecret, boolean isTestModel) {
		mInitialized = true;
	}

	public synchronized boolean isInitialized() {
		return mInitialized;
	}
}
