// Stand-in for the maker's SDK (com.alvoria.sdk): runs the HTTP requests of data tasks in the background
// and tells each category's observers on the main thread.
package com.alvoria.sdk.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.alvoria.sdk.utils.KXJson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KXRequestManager {
	public enum NetworkStatus {
		NotReachable,
		ReachableViaWiFi,
		ReachableViaWWAN
	}

	private static KXRequestManager sInstance;
	private final ExecutorService mExecutor = Executors.newCachedThreadPool();
	private final HashMap<String, ArrayList<KXRequestObserver>> mObservers = new HashMap<String, ArrayList<KXRequestObserver>>();
	private String mUrlPrefix;
	private Context mContext;

	public static synchronized KXRequestManager getInstance() {
		if (sInstance == null) sInstance = new KXRequestManager();
		return sInstance;
	}

	/** A new application context starts a new session without the old observers. */
	public synchronized void initialize(String urlPrefix, Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (appContext != mContext) mObservers.clear();
		mUrlPrefix = urlPrefix;
		mContext = appContext;
	}

	public Context getContext() {
		return mContext;
	}

	public synchronized void registerRequestObserver(KXRequestObserver observer, String category) {
		ArrayList<KXRequestObserver> list = mObservers.get(category);
		if (list == null) {
			list = new ArrayList<KXRequestObserver>();
			mObservers.put(category, list);
		}
		if (!list.contains(observer)) list.add(observer);
	}

	private synchronized ArrayList<KXRequestObserver> observers(String category) {
		ArrayList<KXRequestObserver> list = mObservers.get(category);
		return list == null ? new ArrayList<KXRequestObserver>() : new ArrayList<KXRequestObserver>(list);
	}

	public void addTask(final KXDataTask task) {
		final KXBaseData data = KXDataManager.getInstance().getDataForCategory(task.dataCategory);
		final KXDataRequest request = data.getDataRequestForTask(task);
		appendPublicArgs(request.requestParams);
		final String url = mUrlPrefix + request.url;
		for (KXRequestObserver observer : observers(task.dataCategory)) observer.taskAddedToRequestManager(task);
		final Handler main = new Handler(Looper.getMainLooper());
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final KXJson json = KXJson.parse(send(request.httpMethod, url, request.requestParams));
					if (json.json == null) throw new IOException("no JSON in the reply of " + url);
					main.post(new Runnable() {
						@Override
						public void run() {
							try {
								data.processJson(json, task);
								data.saveCache(task.dataId);
							} catch (RuntimeException e) {
								failed(task, e);
								return;
							}
							for (KXRequestObserver observer : observers(task.dataCategory)) {
								observer.requestDataModifyForTask(task);
								observer.requestSuccessForTask(task);
							}
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							failed(task, e);
						}
					});
				}
			}
		});
	}

	private void failed(KXDataTask task, Throwable e) {
		for (KXRequestObserver observer : observers(task.dataCategory)) observer.requestFailedForTask(task, e);
	}

	private static String send(HttpMethod method, String url, Map<String, String> params) throws IOException {
		String query = encode(params);
		boolean post = method == HttpMethod.Post;
		HttpURLConnection conn = (HttpURLConnection) new URL(post || query.isEmpty() ? url : url + "?" + query).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		try {
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(query.getBytes("UTF-8"));
				}
			}
			if (conn.getResponseCode() >= 400) throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) body.write(buffer, 0, n);
				return body.toString("UTF-8");
			}
		} finally {
			conn.disconnect();
		}
	}

	private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) sb.append('&');
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
			sb.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	/** Adds the public arguments every request carries: the device id, the app's package and version. */
	public void appendPublicArgs(Map<String, String> params) {
		params.put("udid", deviceId());
		params.put("pkg", mContext.getPackageName());
		try {
			params.put("ver", String.valueOf(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName));
		} catch (Exception e) {
			params.put("ver", "");
		}
	}

	private String deviceId() {
		String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			SharedPreferences prefs = mContext.getSharedPreferences("kx_device", Context.MODE_PRIVATE);
			id = prefs.getString("udid", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				prefs.edit().putString("udid", id).commit();
			}
		}
		return id;
	}

	@SuppressWarnings("deprecation")
	public NetworkStatus getNetworkReachableType() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) return NetworkStatus.NotReachable;
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkStatus.ReachableViaWiFi : NetworkStatus.ReachableViaWWAN;
	}
}
