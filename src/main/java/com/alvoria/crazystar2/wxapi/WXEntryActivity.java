/*
 * Receives WeChat SDK callbacks by handing the intent from onCreate or onNewIntent to the
 * application's shared API, which calls back onResp. Each successful response grants 20 coins and
 * counts the share in preferences under "share_n". After 500 grants (10000 coins in total), the
 * next success shows a limit toast once and moves the counter past 500; from then on nothing
 * happens. The activity finishes after every response.
 */
package com.alvoria.crazystar2.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alvoria.crazystar2.activity.CGApplication;
import com.alvoria.crazystar2.common.CGGlobalVars;
import com.alvoria.sdk.utils.PreferenceUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI mApi;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = CGApplication.INSTANCE.api;
        mApi.handleIntent(getIntent(), this);
    }
    
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent when the activity is reused.
		setIntent(intent);
		mApi.handleIntent(intent, this);// 必须调用此句话
	}
    
	@Override
	public void onReq(BaseReq req)
	{
		
	}
	
	@SuppressLint("ShowToast")
	@Override
	public void onResp(BaseResp resp)
	{
		switch (resp.errCode)
		{
			case BaseResp.ErrCode.ERR_OK:
			{
                // 分享奖励, 最多 500 次
                int n = PreferenceUtils.getPreferences().getInt("share_n", 0);
                // For example, n = 499 grants coins and stores 500. The next success hits n ==
                // 500, shows the toast and stores 501, so later shares match neither branch.
                if (n < 500)
                {
                    CGGlobalVars.getInstance().userConfig().operateCoin(20);
                    PreferenceUtils.getEditor().putInt("share_n", n + 1).commit();
                }
                else if (n == 500)
                {
                    Toast.makeText(CGApplication.INSTANCE, "你已到达分享上限10000钻哦！",
                            Toast.LENGTH_LONG).show();
                    PreferenceUtils.getEditor().putInt("share_n", n + 1).commit();
                }
			}
				break;
			default:
				break;
		}

		// Because the activity finishes in every case, it exists only to relay one response.
		finish();
	}

}
