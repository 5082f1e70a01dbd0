/*
 * Syncs the coin count with the server in two directions. The upload id sends the local coin total
 * by GET to the update endpoint, and the download id fetches the server's coin value. Each reply
 * rewrites the cached map for its id with an "upload" flag, plus "coin" for downloads, and results
 * are not auto-cached.
 */
package com.alvoria.crazystar2.datamodel;

import com.alvoria.crazystar2.common.CGGlobalVars;
import com.alvoria.crazystar2.common.DataIdType;
import com.alvoria.sdk.net.HttpMethod;
import com.alvoria.sdk.net.KXDataRequest;
import com.alvoria.sdk.net.KXDataTask;
import com.alvoria.sdk.utils.KXJson;

import java.util.HashMap;

public class CGUpdateData extends CGBaseData{
	
	@Override
	public boolean isAutoCache() {
		return false;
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
		HashMap<String, Object> newData = (HashMap<String, Object>) getKXJsonObjectForDataId(task.dataId).json;
		// Because the map is cleared first, a data id other than the two below leaves it empty.
		newData.clear();
		
		if (task.dataId == DataIdType.Update_upload.getValue()) {
			newData.put("upload", true);
		} else if (task.dataId == DataIdType.Update_download.getValue()) {
			// For example, a reply with coin 120 leaves the map as coin=120, upload=false.
			newData.put("coin", json.getIntForKey("coin"));
			newData.put("upload", false);
		}
		
		return true;
	}
	
	@Override
	public KXDataRequest getDataRequestForTask(KXDataTask task) {
		KXDataRequest request = super.getDataRequestForTask(task);
		
		request.httpMethod = HttpMethod.Get;
		if (task.dataId == DataIdType.Update_upload.getValue()) {
			request.url = "/user/updatecoin/";
			request.requestParams.put("coin", String.valueOf(CGGlobalVars.getInstance().userConfig().coin));
		}else if (task.dataId == DataIdType.Update_download.getValue()) {
			request.url = "/user/getnewcoin/";

		}
		
		request.requestParams.putAll(task.args);
		
		return request;
	}
	
}
