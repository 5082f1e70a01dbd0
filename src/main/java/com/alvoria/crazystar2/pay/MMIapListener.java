/*
 * Adapts the MM purchase SDK's callbacks into messages on an MMIapHandler, so the results are
 * handled on that handler's thread rather than inside the SDK callback. Each finish callback
 * builds a result and posts it with one of the handler's four codes. Init, query and unsubscribe
 * send a readable string. Billing sends a map of lower-case detail keys plus "succ" and "result",
 * which MMIapHandler.payComplete reads. The four before/after hooks do nothing, and the Context
 * passed to the constructor is not kept.
 */
package com.alvoria.crazystar2.pay;

import android.content.Context;
import android.os.Message;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/// 用于处理支付结果的SDK回调.
public class MMIapListener implements OnPurchaseListener
{
	/**
	 * This handler is the target of every posted message: obtainMessage ties each Message to it,
	 * so sendToTarget delivers the message there.
	 */
	private MMIapHandler mIapHandler;

	public MMIapListener(Context ctx, MMIapHandler hander)
	{
		mIapHandler = hander;
	}

	@Override
	public void onAfterApply()
	{
	}

	@Override
	public void onAfterDownload()
	{
	}

	@Override
	public void onBeforeApply()
	{
	}

	@Override
	public void onBeforeDownload()
	{
	}

	@Override
	public void onInitFinish(int code)
	{
		Message message = mIapHandler.obtainMessage(MMIapHandler.INIT_FINISH);
		String result ="初始化结果："+Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1)
	{
		String result = "订购结果：订购成功";
		Message message = mIapHandler.obtainMessage(MMIapHandler.BILL_FINISH);
		// Keys are renamed to lower case here (for example "Paycode" becomes "paycode"). The
		// handler looks up the lower-case names, so both sides must change together.
		HashMap<String, String> object = new HashMap<String, String>();
		// 102: 订购成功, 104: 已订购
		if (code == 102 || (code == 104))
		{
			// With a null detail map the order still counts as success, but only "succ" and
			// "result" are put.
			if (arg1 != null)
			{
				String leftDay = (String) arg1.get("LeftDay");
				// Blank or whitespace-only values are skipped, so they neither extend the text nor
				// appear in the map; for example, a LeftDay of "  " adds nothing.
				if (leftDay != null && leftDay.trim().length() != 0)
				{
					result += ",剩余时间 :" +leftDay;
					object.put("leftday", leftDay);
				}

				String OrderID = (String) arg1.get("OrderId");
				if (OrderID != null && OrderID.trim().length() != 0)
				{
					result += ",OrderID:" +OrderID;
					object.put("orderid", OrderID);
				}

				String Paycode = (String) arg1.get("Paycode");
				if (Paycode != null && Paycode.trim().length() != 0)
				{
					result += ",Paycode:" +Paycode;
					object.put("paycode", Paycode);
				}

				String TradeID = (String) arg1.get("TradeID");
				if (TradeID != null && TradeID.trim().length() != 0)
				{
					result += ",tradeID:" +TradeID;
					object.put("tradeid", TradeID);
				}

				String OrderType = (String) arg1.get("OrderType");
				if (OrderType != null && OrderType.trim().length() != 0)
				{
					result += ",ORDERTYPE:" +OrderType;
					object.put("ordertype", OrderType);
				}
			}
			object.put("succ", "1");
		}
		else
		{
			// On failure the text is replaced rather than appended, and it holds only the SDK's
			// reason for the code.
			result = "订购结果:" + Purchase.getReason(code);
			object.put("succ", "0");
		}
		// Both branches reach this line, so "result" is always present; the handler shows it as
		// the toast on failure.
		object.put("result", result);
		message.obj = object;
		message.sendToTarget();
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1)
	{
		Message message = mIapHandler.obtainMessage(MMIapHandler.QUERY_FINISH);
		String result = "查询成功,该商品已购买";
		// 101: 查询成功
		if (code != 101)
		{
			result = "查询结果:" + Purchase.getReason(code);
		}
		else
		{
			// The query branch only extends the display string. No map is built, and the handler
			// takes no action on QUERY_FINISH.
			String leftday = (String) arg1.get("LeftDay");
			if (leftday != null && leftday.trim().length() != 0)
			{
				result += ",剩余时间:"+leftday;
			}

			String OrderID = (String) arg1.get("OrderId");
			if (OrderID != null && OrderID.trim().length() != 0)
			{
				result += ",OrderID:" +OrderID;
			}

			String Paycode = (String) arg1.get("Paycode");
			if (Paycode != null && Paycode.trim().length() != 0)
			{
				result += ",Paycode:"+Paycode;
			}

		}
		message.obj = result;
		message.sendToTarget();
	}

	@Override
	public void onUnsubscribeFinish(int code)
	{
		Message message = mIapHandler.obtainMessage(MMIapHandler.UNSUB_FINISH);
		String result = "退订结果:" + Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
	}
}
