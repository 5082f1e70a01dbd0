package com.alvoria.crazystar2.sns;

import android.os.Handler;
import android.util.Log;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * The listener of a Sina Weibo upload: errors are logged. The handler passed in is not used.
 */
public class SinaUploadListener implements RequestListener {
	public SinaUploadListener(Handler handler) {
	}

	@Override
	public void onComplete(String response) {
	}

	@Override
	public void onIOException(IOException e) {
		Log.w("SinaUpload", e);
	}

	@Override
	public void onError(WeiboException e) {
		Log.w("SinaUpload", e);
	}
}
