// Stand-in for the maker's SDK (com.alvoria.sdk): image download module; the game only hands it the context.
package com.alvoria.sdk.image;

import android.content.Context;

public class ImageDownLoaderManager {
	private static ImageDownLoaderManager sInstance;

	public static synchronized ImageDownLoaderManager getInstance() {
		if (sInstance == null) sInstance = new ImageDownLoaderManager();
		return sInstance;
	}

	public void setContext(Context context) {
	}
}
