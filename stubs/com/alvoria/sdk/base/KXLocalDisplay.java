// Stand-in for the maker's SDK (com.alvoria.sdk): the screen's size in dp and dp-to-pixel scaling.
package com.alvoria.sdk.base;

import android.util.DisplayMetrics;

public class KXLocalDisplay {
	public static int SCREEN_WIDTH_DP;
	public static int SCREEN_HEIGHT_DP;
	private static float sDensity = 1f;
	private static int sWidthPixels;

	public static void init(DisplayMetrics dm) {
		sDensity = dm.density > 0 ? dm.density : 1f;
		sWidthPixels = dm.widthPixels;
		SCREEN_WIDTH_DP = (int) (dm.widthPixels / sDensity);
		SCREEN_HEIGHT_DP = (int) (dm.heightPixels / sDensity);
	}

	public static int getScaledWidthPixelsByDP(int dp) {
		return (int) (dp * sDensity + 0.5f);
	}

	/** dp of a 320 dp wide design, scaled to the screen's width. */
	public static int getScaledWidthPixelsByDesignDP(int dp) {
		return (int) (dp * sWidthPixels / 320f + 0.5f);
	}
}
