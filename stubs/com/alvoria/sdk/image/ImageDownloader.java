// Stand-in for the maker's SDK (com.alvoria.sdk): image download module; the game only hands it the context.
package com.alvoria.sdk.image;

import android.content.Context;

public class ImageDownloader {
	private static ImageDownloader sInstance;

	public static synchronized ImageDownloader getInstance() {
		if (sInstance == null) sInstance = new ImageDownloader();
		return sInstance;
	}

	public void setContext(Context context) {
	}
}
