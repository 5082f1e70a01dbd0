// Stand-in for the Sina Weibo SDK: posting a status; it reads the file and keeps the last upload.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import org.json.simple.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class StatusesAPI {
	private static String sLastContent;
	private static String sLastFile;
	private static long sUploadCount;

	public StatusesAPI(Oauth2AccessToken token) {
	}

	/**
	 * Reads the file: when it is missing or unreadable, listener.onIOException; else the upload is
	 * kept and listener.onComplete gets {"id":N,"text":content}.
	 */
	@SuppressWarnings("unchecked")
	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		try {
			if (file == null) {
				throw new IOException("no file");
			}
			Files.readAllBytes(new File(file).toPath());
		} catch (IOException e) {
			listener.onIOException(e);
			return;
		}
		long id;
		synchronized (StatusesAPI.class) {
			sLastContent = content;
			sLastFile = file;
			id = ++sUploadCount;
		}
		JSONObject answer = new JSONObject();
		answer.put("id", id);
		answer.put("text", content);
		listener.onComplete(answer.toJSONString());
	}

	/** The text of the last upload, or null when there was none. */
	public static synchronized String getLastContent() {
		return sLastContent;
	}

	/** The file path of the last upload, or null when there was none. */
	public static synchronized String getLastFile() {
		return sLastFile;
	}
}
