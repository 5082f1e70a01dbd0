// Stand-in for the ad SDK: the receiver of earned points; it reads the orders from the broadcast.
package com.ygsuiyi.offers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PointsReceiver extends BroadcastReceiver {
	/** The broadcast of earned points; the manifest registers the app's subclass for it. */
	public static final String ACTION_EARN_POINTS = "com.ygsuiyi.offers.POINTS_EARNED";
	/** int[] extra: the points of each order. */
	public static final String EXTRA_POINTS = "points";

	/**
	 * An ACTION_EARN_POINTS intent with EXTRA_POINTS goes to onEarnPoints, one order per entry;
	 * any other intent goes to onViewPoints.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		int[] points = null;
		if (intent != null && ACTION_EARN_POINTS.equals(intent.getAction())) {
			points = intent.getIntArrayExtra(EXTRA_POINTS);
		}
		if (points == null) {
			onViewPoints(context);
			return;
		}
		EarnPointsOrderList list = new EarnPointsOrderList();
		for (int i = 0; i < points.length; i++) {
			list.add(new EarnPointsOrderInfo(points[i]));
		}
		onEarnPoints(context, list);
	}

	protected abstract void onEarnPoints(Context context, EarnPointsOrderList list);

	protected abstract void onViewPoints(Context context);
}
