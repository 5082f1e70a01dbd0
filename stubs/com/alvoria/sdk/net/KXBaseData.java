// Stand-in for the maker's SDK (com.alvoria.sdk): base of a data category; holds its data objects by id
// and, for an auto-cached category, saves them so that they come back in the next run.
package com.alvoria.sdk.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvoria.sdk.utils.KXJson;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONValue;

public abstract class KXBaseData {
	private static final String CACHE = "kx_data_cache";
	private final HashMap<Long, KXJson> mObjects = new HashMap<Long, KXJson>();
	private boolean mCacheLoaded;

	public String getDataCategory() {
		return getClass().getSimpleName();
	}

	public String getUserId() {
		return null;
	}

	public boolean isAutoCache() {
		return false;
	}

	public Class<?> getDataObjectClassForDataId(long dataId) {
		return HashMap.class;
	}

	/** The data object of that id, or null until data exists. */
	public KXJson getKXJsonObjectForDataId(long dataId) {
		loadCache();
		return mObjects.get(dataId);
	}

	/** The base creates the data object of getDataObjectClassForDataId where absent. */
	public boolean processJson(KXJson json, KXDataTask task) {
		loadCache();
		if (!mObjects.containsKey(task.dataId)) {
			try {
				mObjects.put(task.dataId, new KXJson(getDataObjectClassForDataId(task.dataId).newInstance()));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return true;
	}

	public KXDataRequest getDataRequestForTask(KXDataTask task) {
		return new KXDataRequest();
	}

	void saveCache(long dataId) {
		KXJson object = mObjects.get(dataId);
		if (isAutoCache() && object != null) {
			cache().edit().putString(getDataCategory() + "." + dataId, JSONValue.toJSONString(object.json)).commit();
		}
	}

	private void loadCache() {
		if (mCacheLoaded || !isAutoCache()) return;
		mCacheLoaded = true;
		String prefix = getDataCategory() + ".";
		for (Map.Entry<String, ?> entry : cache().getAll().entrySet()) {
			if (entry.getKey().startsWith(prefix)) {
				Object value = JSONValue.parse(String.valueOf(entry.getValue()));
				if (value != null) mObjects.put(Long.valueOf(entry.getKey().substring(prefix.length())), new KXJson(value));
			}
		}
	}

	private SharedPreferences cache() {
		return KXRequestManager.getInstance().getContext().getSharedPreferences(CACHE, Context.MODE_PRIVATE);
	}
}
