// Stand-in for the maker's SDK (com.alvoria.sdk): what a category's observers are told about its tasks.
package com.alvoria.sdk.net;

public interface KXRequestObserver {
	void requestSuccessForTask(KXDataTask task);

	void requestFailedForTask(KXDataTask task, Throwable e);

	void requestDataModifyForTask(KXDataTask task);

	void taskAddedToRequestManager(KXDataTask task);
}
