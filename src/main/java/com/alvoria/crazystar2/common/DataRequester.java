/*
 * KXRequestObserver with empty callbacks, so subclasses such as Initializer override only the
 * request events they need and inherit no-ops for the rest.
 */
package com.alvoria.crazystar2.common;

import com.alvoria.sdk.net.KXDataTask;
import com.alvoria.sdk.net.KXRequestObserver;

public class DataRequester implements KXRequestObserver {
	/**
	 * 请求成功的回调方法
	 * @param task
	 */
	public void requestSuccessForTask(KXDataTask task) {
	}

	/**
	 * 请求失败的回调方法
	 * @param task
	 */
	public void requestFailedForTask(KXDataTask task, Throwable e) {
	}
	
	/**
	 * 获取数据时的广播方法
	 * @param task
	 */
	public void requestDataModifyForTask(KXDataTask task) {
	}
	
	/**
	 * 任务创建的广播方法
	 */
	public void taskAddedToRequestManager(KXDataTask task) {
	}
	
}
