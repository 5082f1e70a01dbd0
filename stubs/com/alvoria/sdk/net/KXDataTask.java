// Stand-in for the maker's SDK (com.alvoria.sdk): one request for one data object of a category.
package com.alvoria.sdk.net;

import java.util.HashMap;

public class KXDataTask {
	public String dataCategory;
	public long dataId;
	public int n;
	/** Arguments that the data models copy into their request. */
	public HashMap<String, String> args = new HashMap<String, String>();

	public static KXDataTask createTask(String category, int n, long dataId) {
		KXDataTask task = new KXDataTask();
		task.dataCategory = category;
		task.n = n;
		task.dataId = dataId;
		return task;
	}
}
