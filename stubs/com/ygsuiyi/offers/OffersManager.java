// Stand-in for the ad SDK: the offers wall, which counts how often it was shown.
package com.ygsuiyi.offers;

import android.content.Context;

public class OffersManager {
	private static OffersManager sInstance;

	private int mOffersWallShownCount;
	private String mCustomUserId;

	public static synchronized OffersManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new OffersManager();
		}
		return sInstance;
	}

	private OffersManager() {
	}

	public void onAppLaunch() {
	}

	public synchronized void showOffersWall() {
		mOffersWallShownCount++;
	}

	public synchronized int getOffersWallShownCount() {
		return mOffersWallShownCount;
	}

	public synchronized void setCustomUserId(String userId) {
		mCustomUserId = userId;
	}

	public synchronized String getCustomUserId() {
		return mCustomUserId;
	}

	public void onAppExit() {
	}
}
