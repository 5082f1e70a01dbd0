// Stand-in for the ad SDK: interstitial (spot) ads, which count how often they were shown.
package com.ygsuiyi.spot;

import android.content.Context;

public class SpotManager {
	private static SpotManager sInstance;

	private int mShownCount;

	public static synchronized SpotManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SpotManager();
		}
		return sInstance;
	}

	private SpotManager() {
	}

	public void loadSpotAds() {
	}

	public synchronized void showSpotAds(Context context) {
		mShownCount++;
	}

	public synchronized int getShownCount() {
		return mShownCount;
	}
}
