// Stand-in for the WeChat SDK: an image to share, kept as compressed bytes.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public byte[] imageData;

	/** Compresses the bitmap to PNG bytes into imageData; a null bitmap leaves it null. */
	public WXImageObject(Bitmap b) {
		if (b != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			imageData = out.toByteArray();
		}
	}
}
