/*
 * Starts the Sina Weibo sign-in for a context and, when it completes, saves the returned access
 * token and its lifetime through CGTokenInfo. Errors are only printed and a cancel does nothing,
 * so the saved token is the only result a caller can see.
 */
package com.alvoria.crazystar2.sns;

import android.content.Context;
import android.os.Bundle;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboException;

/**
 * Signs in to Sina Weibo and saves the token.
 */
public class SinaWeiBo {
	private static final String APP_KEY = "YOUR_SINA_APP_KEY";
	private static final String REDIRECT_URL = "http://share.example/star/callback";
	private final Context mCtx;

	public SinaWeiBo(Context ctx) {
		mCtx = ctx;
	}

	public void authorize() {
		Weibo.getInstance(APP_KEY, REDIRECT_URL).authorize(mCtx, new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				// The response bundle's "access_token" and "expires_in" go straight into the
				// token; a missing key yields null there.
				CGTokenInfo.getInstance().setToken(new Oauth2AccessToken(values.getString("access_token"), values.getString("expires_in")));
			}

			@Override
			public void onWeiboException(WeiboException e) {
				e.printStackTrace();
			}

			@Override
			public void onCancel() {
			}
		});
	}
}
