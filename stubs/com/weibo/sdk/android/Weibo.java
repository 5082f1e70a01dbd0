// Stand-in for the Sina Weibo SDK: sign-in, which succeeds at once with a generated token.
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

public class Weibo {
	private static Weibo sInstance;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (sInstance == null) {
			sInstance = new Weibo();
		}
		return sInstance;
	}

	private Weibo() {
	}

	/** Signs in at once: onComplete gets "access_token" (a random UUID) and "expires_in" ("86400"). */
	public void authorize(Context ctx, WeiboAuthListener l) {
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString());
		values.putString("expires_in", "86400");
		l.onComplete(values);
	}
}
