/*
 * Credits YouMi earned-point orders as coins: each non-null order in the list adds its points to
 * the user config when the amount is in range.
 */
package com.alvoria.crazystar2.adv;

import android.content.Context;

import com.alvoria.crazystar2.common.CGGlobalVars;
import com.ygsuiyi.offers.EarnPointsOrderInfo;
import com.ygsuiyi.offers.EarnPointsOrderList;
import com.ygsuiyi.offers.PointsReceiver;

public class YouMiPointsReceiver extends PointsReceiver {

	@Override
	protected void onEarnPoints(Context context, EarnPointsOrderList orderlist) {
		if (!orderlist.isEmpty() && orderlist.size() > 0) {
			for (int i = 0; i < orderlist.size(); i++) {
				EarnPointsOrderInfo order = orderlist.get(i);
				if (order != null) {
					int amount = order.getPoints();
					// Only amounts from 1 to 999 are credited; for example 20 adds 20 coins, while
					// 0 or 1000 adds nothing.
					if (amount > 0 && amount < 1000) {
						CGGlobalVars.getInstance().userConfig().operateCoin(amount);
					}
				}
			}
		}
	}

	@Override
	protected void onViewPoints(Context context) {

	}

}
