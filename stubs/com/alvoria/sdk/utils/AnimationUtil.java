// Stand-in for the maker's SDK (com.alvoria.sdk): activity changes with a transition.
package com.alvoria.sdk.utils;

import android.app.Activity;
import android.content.Intent;

public class AnimationUtil {
	public static void startActivity(Activity activity, Intent intent, int type) {
		activity.startActivity(intent);
		applyTransition(activity, type);
	}

	/** Only applies the exit transition; the caller finishes the activity itself. */
	public static void finishActivity(Activity activity, int type) {
		applyTransition(activity, type);
	}

	private static void applyTransition(Activity activity, int type) {
		if (type % 2 == 1) {
			activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		} else {
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
