package com.alvoria.crazystar2.sns;

import android.os.Handler;
import android.util.Log;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * The listener of a Sina Weibo upload; the handler, where one is given, gets the reply.
 */
public class SinaUploadListener implements RequestListener {
	private final Handler mHandler;

	public SinaUploadListener(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void onComplete(String response) {
		if (mHandler != null) mHandler.obtainMessage(0, response).sendToTarget();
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
