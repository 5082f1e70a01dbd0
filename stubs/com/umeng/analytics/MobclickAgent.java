// Stand-in for the Umeng analytics SDK: events are only logged, and there are no online parameters.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, "event " + eventId + " label " + label);
	}

	public static void onEvent(Context context, String eventId, int count) {
		Log.d(TAG, "event " + eventId + " count " + count);
	}

	/** Answers the online parameter of the key; the stand-in has none, so it is always "". */
	public static String getConfigParams(Context context, String key) {
		return "";
	}
}
