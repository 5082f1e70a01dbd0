/*
 * Base for the app's data models: every request it builds gets the current user's id from global
 * state as a uid parameter.
 */
package com.alvoria.crazystar2.datamodel;

import android.text.TextUtils;

import com.alvoria.crazystar2.common.CGGlobalVars;
import com.alvoria.sdk.net.KXBaseData;
import com.alvoria.sdk.net.KXDataRequest;
import com.alvoria.sdk.net.KXDataTask;

public abstract class CGBaseData extends KXBaseData {

	@Override
	public String getUserId() {
		return CGGlobalVars.getInstance().uid();
	}
	
	@Override
	public KXDataRequest getDataRequestForTask(KXDataTask task) {
		KXDataRequest request = super.getDataRequestForTask(task);
		String uid = getUserId();
		// Empty or "0" ids are skipped, so no uid parameter is sent then.
		if (!TextUtils.isEmpty(uid)&&!uid.equals("0")) {
			request.requestParams.put("uid", uid);
		}
		return request;
	}
}
