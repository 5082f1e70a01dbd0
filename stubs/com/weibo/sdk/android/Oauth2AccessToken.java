// Stand-in for the Sina Weibo SDK: an access token and when it expires.
package com.weibo.sdk.android;

public class Oauth2AccessToken {
	private final String mToken;
	private final long mExpiresTime;

	/** The token expires expiresInSeconds from now; an unreadable count makes it expired already. */
	public Oauth2AccessToken(String token, String expiresInSeconds) {
		mToken = token;
		long seconds = 0;
		try {
			seconds = Long.parseLong(expiresInSeconds.trim());
		} catch (RuntimeException e) {
			seconds = 0;
		}
		mExpiresTime = System.currentTimeMillis() + seconds * 1000L;
	}

	public String getToken() {
		return mToken;
	}

	/** The expiry time in milliseconds since the epoch. */
	public long getExpiresTime() {
		return mExpiresTime;
	}

	public boolean isSessionValid() {
		return mToken != null && mToken.length() > 0 && System.currentTimeMillis() < mExpiresTime;
	}
}
