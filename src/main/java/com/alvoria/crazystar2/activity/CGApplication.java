package com.alvoria.crazystar2.activity;

import android.app.Application;
import android.text.TextUtils;

import com.alvoria.crazystar2.common.DataIdType;
import com.alvoria.crazystar2.common.Initializer;
import com.alvoria.crazystar2.pay.PayManager;
import com.alvoria.sdk.net.KXDataManager;
import com.alvoria.sdk.net.KXDataTask;
import com.alvoria.sdk.net.KXRequestManager;
import com.alvoria.sdk.net.KXRequestObserver;
import com.alvoria.sdk.utils.KXJson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * The application: runs the Initializer, holds the WeChat api and the ad switch, and checks web
 * purchases with the server.
 */
public class CGApplication extends Application implements KXRequestObserver {
	public static final String WX_APP_ID = "YOUR_WEIXIN_APP_ID";

	public static CGApplication INSTANCE;
	/** Set from the online parameters by getOnlineYouMiConfig; ads show where no value is online. */
	public static boolean showYouMiAD = false;

	public IWXAPI api;

	@Override
	public void onCreate() {
		super.onCreate();
		INSTANCE = this;
		Initializer.getInstance().init(this);
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
		api.registerApp(WX_APP_ID);
	}

	public void start() {
		Initializer.getInstance().start();
	}

	public static void getOnlineYouMiConfig() {
		String value = MobclickAgent.getConfigParams(INSTANCE, "youmi_ad");
		showYouMiAD = TextUtils.isEmpty(value) || !value.equals("0");
	}

	/** Asks the server for web purchases that were paid and not yet delivered, and awards them. */
	public void payCheck() {
		KXRequestManager.getInstance().registerRequestObserver(this, "CGDataPayCheck");
		KXRequestManager.getInstance().addTask(KXDataTask.createTask("CGDataPayCheck", 0, DataIdType.PayCheck.getValue()));
	}

	@Override
	public void requestSuccessForTask(KXDataTask task) {
		if (task.dataId != DataIdType.PayCheck.getValue()) return;
		KXJson data = KXDataManager.getInstance().getDataForCategory("CGDataPayCheck").getKXJsonObjectForDataId(task.dataId);
		for (Object id : (ArrayList<?>) data.json) {
			PayManager.getInstance(this).awardById(Integer.parseInt(String.valueOf(id)));
		}
	}

	@Override
	public void requestFailedForTask(KXDataTask task, Throwable e) {
	}

	@Override
	public void requestDataModifyForTask(KXDataTask task) {
	}

	@Override
	public void taskAddedToRequestManager(KXDataTask task) {
	}
}
