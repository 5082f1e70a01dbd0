// Stand-in for the maker's SDK (com.alvoria.sdk): image cache; writes bitmaps to files.
package com.alvoria.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCache {
	private static ImageCache sInstance;

	public static synchronized ImageCache getInstance() {
		if (sInstance == null) sInstance = new ImageCache();
		return sInstance;
	}

	public void setContext(Context context) {
	}

	/** Writes the bitmap as a JPEG at path, making its folders; false when it could not. */
	public static boolean saveBitmapToFileWithAbsolutePath(Context ctx, Bitmap bitmap, String key, String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (bitmap == null || (parent != null && !parent.isDirectory() && !parent.mkdirs())) return false;
		try (FileOutputStream out = new FileOutputStream(file)) {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
