// Stand-in for the ad SDK: one order of points the user earned.
package com.ygsuiyi.offers;

public class EarnPointsOrderInfo {
	private final String mOrderId;
	private final int mPoints;

	public EarnPointsOrderInfo(String orderId, int points) {
		mOrderId = orderId;
		mPoints = points;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public int getPoints() {
		return mPoints;
	}
}
