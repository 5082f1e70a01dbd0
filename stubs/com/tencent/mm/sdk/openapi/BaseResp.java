// Stand-in for the WeChat SDK: the base of a response that WeChat sends back.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_SENT_FAILED = -3;
	}
}
