// Stand-in for the WeChat SDK: the handler of requests and responses that WeChat sends back.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
