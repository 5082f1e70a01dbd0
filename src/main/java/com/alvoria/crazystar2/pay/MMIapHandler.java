/*
 * Receives the purchase SDK's result messages on this handler's thread and acts only when billing
 * completes. On success, the paycode is turned into a product index through PayMM, PayManager
 * grants the matching coins, the raw result is logged to the server, and a toast is shown. Any
 * other outcome shows the result text as a toast. The message codes and the map keys read here
 * ("succ", "paycode", "result") are the ones MMIapListener posts. showDialog is a separate helper
 * for a simple OK-only alert.
 */
package com.alvoria.crazystar2.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.alvoria.crazystar2.R;
import com.alvoria.crazystar2.activity.CGApplication;
import com.alvoria.crazystar2.common.CGGlobalVars;
import com.alvoria.crazystar2.common.DataIdType;
import com.alvoria.sdk.net.KXDataTask;
import com.alvoria.sdk.net.KXRequestManager;

import java.util.HashMap;

/// <summary>
/// 处理 MM 支付 SDK 回调消息
/// </summary>
public class MMIapHandler extends Handler
{
	/**
	 * These are the message what codes shared with MMIapListener; handleMessage acts only on
	 * BILL_FINISH, and the others fall through to the default branch.
	 */
	public static final int INIT_FINISH  = 10000; // 初始化结束
	public static final int BILL_FINISH  = 10001; // 订购结束
	public static final int QUERY_FINISH = 10002; // 查询结束
	public static final int UNSUB_FINISH = 10003; // 退订结束

	private Context mCtx;

	public MMIapHandler(Context ctx)
	{
		this.mCtx = ctx;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case BILL_FINISH:
				payComplete((HashMap)msg.obj);
				break;
			default:
				break;
		}
	}


	private void payComplete(HashMap payresult)
	{
		// String.valueOf turns a missing entry into "null", so a map without "succ" takes the
		// failure branch instead of throwing.
		if(String.valueOf(payresult.get("succ")).equals("1"))
		{
			String paycode = String.valueOf(payresult.get("paycode"));
			// The paycode is mapped back to a product index, which awardById then uses as a
			// position in its price list.
			int id = PayMM.getInstance(mCtx).PayCodeIndex(paycode);
			PayManager.getInstance(mCtx).awardById(id);
			payLog(payresult);
			Toast toast = Toast.makeText(mCtx, mCtx.getString(R.string.pay_succ), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM, 0, 0);
			toast.show();
		}
		else // 支付反馈
		{
			String result = String.valueOf(payresult.get("result"));
			Toast toast = Toast.makeText(mCtx, result, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM, 0, 0);
			toast.show();
		}
	}


	/// <summary>
	/// 显示提示框</summary>
	/// <param name="title">标题</param>
	/// <param name="msg">提示内容</param>
	public void showDialog(String title, String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
		builder.setTitle(title);
		builder.setIcon(mCtx.getResources().getDrawable(R.drawable.ic_launcher));
		// A null message is replaced with fixed text, so the dialog body is not empty.
		if (msg == null)
		{
			msg = "Undefined error";
		}

		builder.setMessage(msg);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
			}
		});

		AlertDialog dlg = builder.create();
		dlg.show();
	}
	
	public void payLog(HashMap log)
	{
	    // The observer is registered under the same name the task is created with. The whole
	    // result map is sent in its toString form, along with the user id.
	    KXRequestManager.getInstance().registerRequestObserver(CGApplication.INSTANCE, "CGDataPayCheck");
        KXDataTask task = KXDataTask.createTask(
                "CGDataPayCheck", 0,
                DataIdType.PayChannelLog.getValue());
        task.args.put("uid", CGGlobalVars.getInstance().uid());
        task.args.put("log", log.toString());
        KXRequestManager.getInstance().addTask(task);
	}
}
