/*
 * Startup sequence for the network layer and the user account. init must run first with the
 * application object: it reads display metrics, puts the host into the API prefix, initializes the
 * data and request managers, registers itself as observer for the account category and passes the
 * context to the image modules. start then requests the account from the server. Both callbacks
 * end with CGStartActivity.INSTANCE.register, and on success the cached account JSON first goes to
 * CGGlobalVars.setUser.
 */
package com.alvoria.crazystar2.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alvoria.crazystar2.activity.CGApplication;
import com.alvoria.crazystar2.activity.CGStartActivity;
import com.alvoria.sdk.base.KXLocalDisplay;
import com.alvoria.sdk.image.ImageCache;
import com.alvoria.sdk.image.ImageDownLoaderManager;
import com.alvoria.sdk.image.ImageDownloader;
import com.alvoria.sdk.net.KXBaseData;
import com.alvoria.sdk.net.KXDataManager;
import com.alvoria.sdk.net.KXDataTask;
import com.alvoria.sdk.net.KXRequestManager;
import com.alvoria.sdk.utils.KXJson;

public class Initializer extends DataRequester {
	public Boolean mEnvInited = false;
	
	private CGApplication mContext;
	private KXBaseData accountData;
	private static  Initializer INSTANCE;
	
	public static  Initializer getInstance() {
		if (INSTANCE == null)
			INSTANCE = new Initializer();
		return INSTANCE;
	}

	/**
	 * Order matters: initDisplay needs mContext set, and initConfig needs the data manager that
	 * initEnv prepares before it can look up the account category.
	 */
	public void init(CGApplication context) {
		mContext = context;
		initDisplay();
		initEnv();
		initConfig();
		initModule();
	}


	public void start() {
		activate();
	}

	private void initConfig() {
		accountData = KXDataManager.getInstance().getDataForCategory("CGDataAccount");
		KXRequestManager.getInstance().registerRequestObserver(this, accountData.getDataCategory());

		// Set only after the observer is registered, so isEnvCompleted shows whether init has got
		// this far.
		mEnvInited = true;
	}

	/**
	 * 初始化屏幕相关
	 */
	private void initDisplay() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		d.getMetrics(dm);
		
		KXLocalDisplay.init(dm);
	}
	private void initEnv() {
		// The prefix must be complete before the request manager receives it on the next lines.
		CGEnvironment.init(CGConsts.ENV_HOST);
		KXDataManager.getInstance().initialize("com.alvoria.crazystar2.datamodel");
		KXRequestManager.getInstance().initialize(CGEnvironment.API_PREFIX, mContext);
	}
	
	public Boolean isEnvCompleted() {
		return mEnvInited;
	}
	private void initModule() {
		ImageCache.getInstance().setContext(mContext);
		ImageDownLoaderManager.getInstance().setContext(mContext);
		ImageDownloader.getInstance().setContext(mContext);
	}

	private void activate() {
		// get account from server
		getAccountFromServer();
	}

	/**
	 * Uses the accountData looked up in initConfig, so init must have run first; the outcome
	 * arrives through requestSuccessForTask or requestFailedForTask.
	 */
	public void getAccountFromServer() {
		KXDataTask task = KXDataTask.createTask(accountData.getDataCategory(), 
				0, 
				DataIdType.UserAccount.getValue());
		KXRequestManager.getInstance().addTask(task);
	}

	@Override
	public void requestSuccessForTask(KXDataTask task) {
		if (task.dataCategory.equals("CGDataAccount")) {
			KXJson jsonData =
				accountData.getKXJsonObjectForDataId(DataIdType.UserAccount.getValue());

			CGGlobalVars.getInstance().setUser(jsonData);
			// 请求用户信息后的回调
			CGStartActivity.INSTANCE.register();
		}
	}

	@Override
	public void requestFailedForTask(KXDataTask task, Throwable e) {
		if (task.dataCategory.equals("CGDataAccount")) {
			CGStartActivity.INSTANCE.register();
		}
	}

	public interface IInitializer {
		void onActivateSucc();
		void onActivateFail();
	}
}
