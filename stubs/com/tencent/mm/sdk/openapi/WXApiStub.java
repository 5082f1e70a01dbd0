// Stand-in for the WeChat SDK: the API object, which sends nothing and keeps what it was handed.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXApiStub implements IWXAPI {
	/** Int extra of an intent from WeChat: the response's error code. */
	public static final String EXTRA_ERR_CODE = "wx_resp_errcode";
	/** String extra of an intent from WeChat: the response's error text. */
	public static final String EXTRA_ERR_STR = "wx_resp_errstr";

	/** The requests handed to sendReq, in order. */
	public final List<BaseReq> requests = Collections.synchronizedList(new ArrayList<BaseReq>());

	WXApiStub() {
	}

	public List<BaseReq> getRequests() {
		return requests;
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		requests.add(req);
		return true;
	}

	/** Reads the response in the intent; without EXTRA_ERR_CODE it handles nothing and returns false. */
	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_SENT_FAILED);
		resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
		handler.onResp(resp);
		return true;
	}
}
