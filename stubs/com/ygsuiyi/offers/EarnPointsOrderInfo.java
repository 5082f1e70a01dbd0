// Stand-in for the ad SDK: one order of points the user earned.
package com.ygsuiyi.offers;

public class EarnPointsOrderInfo {
	private final int mPoints;

	public EarnPointsOrderInfo(int points) {
		mPoints = points;
	}

	public int getPoints() {
		return mPoints;
	}
}
