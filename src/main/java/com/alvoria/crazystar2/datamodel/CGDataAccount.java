/*
 * Posts the stored coin total and answer count, plus any task arguments, to the account endpoint.
 * It then replaces the cached map for the task's data id with the "account" object of the reply.
 * Responses are auto-cached.
 */
package com.alvoria.crazystar2.datamodel;

import com.alvoria.crazystar2.common.CGGlobalVars;
import com.alvoria.sdk.net.HttpMethod;
import com.alvoria.sdk.net.KXDataRequest;
import com.alvoria.sdk.net.KXDataTask;
import com.alvoria.sdk.utils.KXJson;

import java.util.HashMap;

public class CGDataAccount  extends CGBaseData {

	@Override
	public boolean isAutoCache() {
		return true;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public Class<HashMap> getDataObjectClassForDataId(long dataId) {
		return HashMap.class;
	}
	
	@Override
	public boolean processJson(KXJson json, KXDataTask task) {
		super.processJson(json, task);	
		
		@SuppressWarnings("unchecked")
		HashMap<String, Object> transData = (HashMap<String, Object>) getKXJsonObjectForDataId(task.dataId).json;
		transData.clear();
		
		KXJson jsonData = json.getJsonForKey("account");
		@SuppressWarnings("unchecked")
		HashMap<String, Object> dems = (HashMap<String, Object>)jsonData.json;
		transData.putAll(dems);
		
		return true;
	}
	
	@Override
	public KXDataRequest getDataRequestForTask(KXDataTask task) {
		KXDataRequest request = super.getDataRequestForTask(task);
		
		request.httpMethod = HttpMethod.Post;
		request.url = "/user/account/";

		request.requestParams.put("coin", String.valueOf(CGGlobalVars.getInstance().userConfig().coin));
		request.requestParams.put("ac", String.valueOf(CGGlobalVars.getInstance().userConfig().ansCount()));
		// Task arguments go in last, so same-named task arguments replace coin, ac or uid.
		request.requestParams.putAll(task.args);
		
		return request;
	}

}
