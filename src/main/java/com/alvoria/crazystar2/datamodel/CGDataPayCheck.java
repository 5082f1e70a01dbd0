/*
 * Builds requests for three payment data ids and passes task arguments through as parameters.
 * PayCheck uses GET on the paycheck endpoint, while the paylog and channellog endpoints use POST.
 * Only a PayCheck reply is stored, and its top-level JSON array replaces the contents of the
 * cached list for that id.
 */
package com.alvoria.crazystar2.datamodel;

import com.alvoria.crazystar2.common.DataIdType;
import com.alvoria.sdk.net.HttpMethod;
import com.alvoria.sdk.net.KXDataRequest;
import com.alvoria.sdk.net.KXDataTask;
import com.alvoria.sdk.utils.KXJson;

import java.util.ArrayList;

public class CGDataPayCheck extends CGBaseData {
	
	@Override
	public boolean isAutoCache() {
		return true;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public Class<ArrayList> getDataObjectClassForDataId(long dataId) {
		return ArrayList.class;
	}

	@Override
	public boolean processJson(KXJson json, KXDataTask task) {
		super.processJson(json, task);	
		
		// Replies for the two log ids go through the base class parsing, but nothing is copied
		// here and true is still returned.
		if (task.dataId == DataIdType.PayCheck.getValue()) {
			@SuppressWarnings("unchecked")
			ArrayList<String> transData = (ArrayList<String>) getKXJsonObjectForDataId(task.dataId).json;
			transData.clear();
					
			@SuppressWarnings("unchecked")
			ArrayList<String> infos = (ArrayList<String>)json.json;
			transData.addAll(infos);
		}
		
		return true;
	}
	
	@Override
	public KXDataRequest getDataRequestForTask(KXDataTask task) {
		KXDataRequest request = super.getDataRequestForTask(task);
		
		if (task.dataId == DataIdType.PayCheck.getValue()) {
			request.httpMethod = HttpMethod.Get;
			request.url = "/iap/paycheck/";
		} else if (task.dataId == DataIdType.PayLog.getValue()) {
			request.httpMethod = HttpMethod.Post;
			request.url = "/iap/paylog/";
		} else if (task.dataId == DataIdType.PayChannelLog.getValue()) {
			request.httpMethod = HttpMethod.Post;
			request.url = "/iap/channellog/";
		}
		
		// For any other data id the method and url stay as the base class left them.
		request.requestParams.putAll(task.args);
		
		return request;
	}

}
