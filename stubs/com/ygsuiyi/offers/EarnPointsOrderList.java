// Stand-in for the ad SDK: the orders of points handed to a PointsReceiver.
package com.ygsuiyi.offers;

import java.util.ArrayList;

public class EarnPointsOrderList extends ArrayList<EarnPointsOrderInfo> {
}
