package com.alvoria.crazystar2.pay;

import android.content.Context;

import java.util.Arrays;

import mm.purchasesdk.Purchase;

/**
 * Orders coins through the MM billing SDK; one pay code for each PayManager price.
 */
public class PayMM {
	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	private static final String[] PAYCODES = {"30000000000001", "30000000000002", "30000000000003",
			"30000000000004", "30000000000005", "30000000000006"};

	private static PayMM mInstance;
	private Context mCtx;
	private final Purchase mPurchase;

	public static synchronized PayMM getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new PayMM(ctx);
		}
		mInstance.mCtx = ctx;
		return mInstance;
	}

	private PayMM(Context ctx) {
		mCtx = ctx;
		mPurchase = Purchase.getInstance();
		mPurchase.setAppInfo(APPID, APPKEY);
		mPurchase.init(ctx, new MMIapListener(ctx, new MMIapHandler(ctx)));
	}

	/** The index of that pay code in the list, or -1. */
	public int PayCodeIndex(String paycode) {
		return Arrays.asList(PAYCODES).indexOf(paycode);
	}

	/** Orders the pay code of price id; the handler awards the coins when it is paid. */
	public void pay(int id, int coin) {
		mPurchase.order(mCtx, PAYCODES[id], new MMIapListener(mCtx, new MMIapHandler(mCtx)));
	}
}
