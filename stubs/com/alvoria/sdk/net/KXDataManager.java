// Stand-in for the maker's SDK (com.alvoria.sdk): one data instance a category, made from the app's data package.
package com.alvoria.sdk.net;

import java.util.HashMap;

public class KXDataManager {
	private static KXDataManager sInstance;
	private String mPackageName;
	private final HashMap<String, KXBaseData> mData = new HashMap<String, KXBaseData>();

	public static synchronized KXDataManager getInstance() {
		if (sInstance == null) sInstance = new KXDataManager();
		return sInstance;
	}

	/** Starts a new session: data instances are made afresh from this package. */
	public synchronized void initialize(String packageName) {
		mPackageName = packageName;
		mData.clear();
	}

	public synchronized KXBaseData getDataForCategory(String name) {
		KXBaseData data = mData.get(name);
		if (data == null) {
			try {
				data = (KXBaseData) Class.forName(mPackageName + "." + name).getDeclaredConstructor().newInstance();
				mData.put(name, data);
			} catch (ReflectiveOperationException | ClassCastException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
}
