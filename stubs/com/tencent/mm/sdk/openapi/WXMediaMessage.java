// Stand-in for the WeChat SDK: a message to share, with its thumbnail and media object.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	/** Compresses the bitmap to JPEG bytes into thumbData; a null bitmap clears it. */
	public void setThumbImage(Bitmap b) {
		if (b == null) {
			thumbData = null;
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}

	public interface IMediaObject {
	}
}
