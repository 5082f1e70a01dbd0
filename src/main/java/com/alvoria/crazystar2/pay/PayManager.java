/*
 * A lazily created, process-wide singleton that starts purchases and grants coins. A product id
 * indexes the fixed price list, and each price keys a coin amount; for example, id 2 means price
 * 25 and 7800 coins. pay chooses a route by channel index. Two indexes go through PayMM with the
 * coin amount. All others open the server's IAP gateway page in a web view fragment, with the user
 * id and public request args in the query string. awardById, called by MMIapHandler after a
 * successful MM purchase, credits the same coin amount to the user config.
 */
package com.alvoria.crazystar2.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.alvoria.crazystar2.R;
import com.alvoria.crazystar2.common.CGEnvironment;
import com.alvoria.crazystar2.common.CGGlobalVars;
import com.alvoria.crazystar2.common.Channel;
import com.alvoria.crazystar2.fragment.PayFragment;
import com.alvoria.crazystar2.fragment.WebViewFragement;
import com.alvoria.sdk.base.KXFragmentActivity;
import com.alvoria.sdk.net.KXRequestManager;
import com.alvoria.sdk.utils.KXJson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

public class PayManager
{
    /**
     * Maps a price to its coin amount; the keys are the values stored in mPrices.
     */
    private HashMap<Integer, Integer> mCoinMap;
    private ArrayList<Integer> mPrices;
    private Context mCtx;
    private static PayManager mInstance = null;

    
    /**
     * Each call replaces the held context with the caller's, so later toasts and fragment pushes
     * use whichever context called last.
     */
    public static synchronized PayManager getInstance(Context context)
    {
    	if(mInstance == null)
    		mInstance = new PayManager(context);
    	mInstance.setContext(context);
    	return mInstance;
    }
    private PayManager(Context context) {
        mCtx = context;
        initPrice();
    }
    
    public void setContext(Context context){
    	mCtx = context;
    }
    
    public void pay(int id)
    {
        int key = Channel.getInstance().getIndex(Channel.getInstance().channel());
        switch (key)
        {
            // MM 渠道走 MM 支付 SDK
            case 25:
            case 26:
                payMM(id);
                break;
            default:
                payCommon(id);
                break;
        }
    }

    private void payMM(int id) {
        // id must be in the range 0 to 5, the positions filled by initPrice.
        int price = mPrices.get(id);
        int coin = mCoinMap.get(price);
        PayMM.getInstance(mCtx).pay(id, coin);
    }

    private void payCommon(int id)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", String.valueOf(id));
        String uid = CGGlobalVars.getInstance().uid();
        // A uid of null or "0" is treated as not logged in. The cached user record is tried before
        // the method gives up with a failure toast.
        if (uid == null || uid.equals("0"))
        {
            KXJson data = CGGlobalVars.getInstance().initUserWithCache();
            if (data == null || !data.containsKey("uid"))
            {
                Toast toast = Toast.makeText(mCtx, R.string.buy_fail, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.show();
                return;
            }
            params.put("uid", data.getStringForKey("uid"));
        }
        else
            params.put("uid", uid);
        // Public args are added before the params are encoded into the URL, so they reach the
        // gateway too.
        KXRequestManager.getInstance().appendPublicArgs(params);
        RequestParams rp = new RequestParams(params);
        String url = AsyncHttpClient.getUrlWithQueryString(CGEnvironment.API_PREFIX + "/iap/gateway/", rp);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("url", url);
        map.put("delegate", PayFragment.INSTANCE);
        // The web view is pushed only when the current context is a KXFragmentActivity; otherwise
        // the method returns with no feedback.
        if (mCtx instanceof KXFragmentActivity)
        {
            KXFragmentActivity act = (KXFragmentActivity)mCtx;
            act.pushFragment(WebViewFragement.class, R.id.play_push_stack, map, true, 0);
        }
    }

    /**
     * Uses the same id-to-price-to-coin lookup as payMM, so the coins granted match those passed
     * to PayMM. For example, id 5 gives price 258 and 99000 coins.
     */
    public void awardById(int id) {
        int price = mPrices.get(id);
        int coin = mCoinMap.get(price);
        CGGlobalVars.getInstance().userConfig().operateCoin(coin);
    }
    
	@SuppressLint("UseSparseArrays")
	private void initPrice() {
		mCoinMap = new HashMap<Integer, Integer>();
		mCoinMap.put(6, 1000);
		mCoinMap.put(12, 2500);
		mCoinMap.put(25, 7800);
		mCoinMap.put(68, 22000);
		mCoinMap.put(128, 45000);
		mCoinMap.put(258, 99000);
		// List order defines the product ids: position 0 is price 6 and position 5 is price 258.
		// Every price in the list has a coin entry above.
		mPrices = new ArrayList<Integer>();
		mPrices.add(6);
		mPrices.add(12);
		mPrices.add(25);
		mPrices.add(68);
		mPrices.add(128);
		mPrices.add(258);
	}
}
