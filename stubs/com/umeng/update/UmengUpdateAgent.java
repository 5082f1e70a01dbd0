// Stand-in for the Umeng update SDK: checks nothing and reports "no update" to the listener.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	/** The status the stand-in always reports: no update. */
	private static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener sListener;

	public static void update(Context context) {
		UmengUpdateListener listener = sListener;
		if (listener != null) {
			listener.onUpdateReturned(STATUS_NO_UPDATE, null);
		}
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}
}
