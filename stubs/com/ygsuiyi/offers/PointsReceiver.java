// Stand-in for the ad SDK: the receiver of earned points; it reads the orders from the broadcast.
package com.ygsuiyi.offers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PointsReceiver extends BroadcastReceiver {
	/** The broadcast of earned points; the manifest registers the app's subclass for it. */
	public static final String ACTION_EARN_POINTS = "com.ygsuiyi.offers.POINTS_EARNED";
	/** The broadcast asking to show the points. */
	public static final String ACTION_VIEW_POINTS = "com.ygsuiyi.offers.VIEW_POINTS";
	/** String[] extra: the order ids, one per points entry. */
	public static final String EXTRA_ORDER_IDS = "order_ids";
	/** int[] extra: the points of each order. */
	public static final String EXTRA_POINTS = "points";

	private static int sGeneratedIds;

	/**
	 * An ACTION_EARN_POINTS intent with EXTRA_POINTS goes to onEarnPoints (order ids generated
	 * where EXTRA_ORDER_IDS has none); any other intent goes to onViewPoints.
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
		String[] orderIds = intent.getStringArrayExtra(EXTRA_ORDER_IDS);
		EarnPointsOrderList list = new EarnPointsOrderList();
		for (int i = 0; i < points.length; i++) {
			String orderId = null;
			if (orderIds != null && i < orderIds.length) {
				orderId = orderIds[i];
			}
			if (orderId == null) {
				orderId = nextOrderId();
			}
			list.add(new EarnPointsOrderInfo(orderId, points[i]));
		}
		onEarnPoints(context, list);
	}

	private static synchronized String nextOrderId() {
		sGeneratedIds++;
		return "YM" + sGeneratedIds;
	}

	protected abstract void onEarnPoints(Context context, EarnPointsOrderList list);

	protected abstract void onViewPoints(Context context);
}
