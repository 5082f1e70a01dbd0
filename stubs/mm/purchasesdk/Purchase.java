// Stand-in for the MM billing SDK: every order answers unpaid unless a test has called setPaid(true).
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	private static final int INIT_OK = 100;
	private static final int BILLING_OK = 102;
	private static final int ALREADY_ORDERED = 104;
	/** The code of an order that is not paid: payment is not available in this stand-in. */
	public static final int FAILURE_CODE = 401;

	private static Purchase sInstance;

	private boolean mPaid;
	private int mOrderCount;

	public static synchronized Purchase getInstance() {
		if (sInstance == null) {
			sInstance = new Purchase();
		}
		return sInstance;
	}

	private Purchase() {
	}

	public void setAppInfo(String appId, String appKey) {
	}

	/** Answers onInitFinish(100) on the main thread. */
	public void init(Context ctx, final OnPurchaseListener l) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onInitFinish(INIT_OK);
			}
		});
	}

	/**
	 * Answers on the main thread: onBillingFinish(FAILURE_CODE, null) by default; when setPaid(true)
	 * was called before, onBillingFinish(102, map) with "Paycode" and "OrderId", and the paid flag
	 * goes back to false.
	 */
	public void order(Context ctx, final String paycode, final OnPurchaseListener l) {
		final boolean paid;
		final String orderId;
		synchronized (this) {
			paid = mPaid;
			mPaid = false;
			orderId = paid ? "MM" + (++mOrderCount) : null;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (paid) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("Paycode", paycode);
					map.put("OrderId", orderId);
					l.onBillingFinish(BILLING_OK, map);
				} else {
					l.onBillingFinish(FAILURE_CODE, null);
				}
			}
		});
	}

	/** Test-only switch: when true, the next order (one only) is answered as paid. */
	public synchronized void setPaid(boolean paid) {
		mPaid = paid;
	}

	public static String getReason(int code) {
		switch (code) {
			case INIT_OK:
				return "init ok";
			case BILLING_OK:
				return "paid";
			case ALREADY_ORDERED:
				return "already ordered";
			case FAILURE_CODE:
				return "payment is not available in this stand-in";
			default:
				return "unknown code " + code;
		}
	}
}
