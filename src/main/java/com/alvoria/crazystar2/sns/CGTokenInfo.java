/*
 * Stores the Sina Weibo access token and its absolute expiry time in shared preferences, and
 * rebuilds a token from them on each read. The singleton holds no state itself; every call goes to
 * the preferences.
 */
package com.alvoria.crazystar2.sns;

import com.alvoria.sdk.utils.PreferenceUtils;
import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * The saved Sina Weibo token.
 */
public class CGTokenInfo {
	private static final String KEY_TOKEN = "sina_token";
	private static final String KEY_EXPIRES = "sina_expires";
	private static CGTokenInfo mInstance;

	public static synchronized CGTokenInfo getInstance() {
		if (mInstance == null) {
			mInstance = new CGTokenInfo();
		}
		return mInstance;
	}

	/** The saved token while it is valid, else null. */
	public Oauth2AccessToken getToken() {
		String token = PreferenceUtils.getPreferences().getString(KEY_TOKEN, null);
		long expires = PreferenceUtils.getPreferences().getLong(KEY_EXPIRES, 0);
		if (token == null) return null;
		// The token is built from seconds remaining, so the stored absolute expiry is converted
		// back: an expiry 90,000 ms from now becomes "90". A past expiry gives a negative count.
		Oauth2AccessToken accessToken = new Oauth2AccessToken(token, String.valueOf((expires - System.currentTimeMillis()) / 1000));
		return accessToken.isSessionValid() ? accessToken : null;
	}

	public void setToken(Oauth2AccessToken token) {
		// Saves getExpiresTime, the absolute time from which getToken subtracts the current time.
		PreferenceUtils.getEditor().putString(KEY_TOKEN, token.getToken()).putLong(KEY_EXPIRES, token.getExpiresTime()).commit();
	}
}
