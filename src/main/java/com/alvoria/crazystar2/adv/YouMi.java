/*
 * Wraps the YouMi ad SDK behind one shared instance, whose context is replaced by each non-null
 * context given to getInstance. register() starts the SDK, offers, spot and smart banner managers
 * and loads the online config. The show methods display ads only while CGApplication.showYouMiAD
 * is true, and clear() reports app exit and drops the instance.
 */
package com.alvoria.crazystar2.adv;

import android.content.Context;
import android.text.TextUtils;

import com.alvoria.crazystar2.activity.CGApplication;
import com.ygsuiyi.AdManager;
import com.ygsuiyi.offers.OffersManager;
import com.ygsuiyi.smart.SmartBannerManager;
import com.ygsuiyi.spot.SpotManager;

public class YouMi {
	private static YouMi mInstance;
	private Context mCtx;
	
	public static synchronized YouMi getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new YouMi(context);
		}
		
		// Runs on every call, so later SDK calls use the most recent caller's context.
		mInstance.setContext(context);
		return mInstance;
	}
	
	private YouMi(Context context) {
		mCtx = context;
	}
	
	public void register() {
		AdManager.getInstance(mCtx).init(
				"YOUR_YOUMI_APP_ID",
				"YOUR_YOUMI_APP_SECRET",
				false);
		OffersManager.getInstance(mCtx).onAppLaunch();
		SpotManager.getInstance(mCtx).loadSpotAds();
		SmartBannerManager.init(mCtx);
		CGApplication.getOnlineYouMiConfig();
	}
	
	public void setContext(Context ctx) {
		if( ctx != null) {
			if (mCtx != ctx) mCtx = ctx;
		}
	}
	
	public void setUserUnique(String uid) {
		// Used when uid is null or empty.
		String userIdentify = "10000000";
		if(!TextUtils.isEmpty(uid)){
			userIdentify = uid;
		}
		OffersManager.getInstance(mCtx).setCustomUserId(userIdentify);
	}
	
	public void show() {
		if (CGApplication.showYouMiAD) {
		    OffersManager.getInstance(mCtx).showOffersWall();	
		}
	}
	
	public void smartBannerShow() {
		if (CGApplication.showYouMiAD) {
		    SmartBannerManager.show(mCtx);
		}	
	}
	
	public void spotManagerShow() {
		if (CGApplication.showYouMiAD) {
		    SpotManager.getInstance(mCtx).showSpotAds(mCtx);
    	}
	}
	
	public void clear() {
		OffersManager.getInstance(mCtx).onAppExit();
		// After this, the next getInstance builds a new instance.
		mInstance = null;
	}
}
