/*
 * Builds and shows custom dialogs through CGFancyDialog.Builder. Each show method sets a dialog
 * type, button word resources, listeners and content on the builder, then creates the dialog,
 * shows it at once and returns it. The caller keeps the returned Dialog so it can later close it
 * through dismissDialog. The alert and tip variants only choose button words and listeners before
 * handing off to showCommonDlg.
 */
package com.alvoria.crazystar2.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

import com.alvoria.crazystar2.R;
import com.alvoria.crazystar2.dialog.CGFancyDialog;
import com.alvoria.crazystar2.dialog.CGFancyDialog.FancyDialogType;

public class CGDialogUtil {
	public static Dialog showAlertDialog(Context context, String content,
			int yesWord, int noWord, OnClickListener yeslistener,
			OnClickListener nolistener) {
		return showCommonDlg(context, yesWord, noWord, content, yeslistener,
				nolistener);
	}

	/**
	 * The no-button always gets the cancel word but no listener, so only the yes-button has a
	 * caller callback.
	 */
	public static Dialog showTipDialog(Context context, String content,
			int confirmbtn, OnClickListener yeslistener) {
		return showCommonDlg(context, confirmbtn,
				R.string.dialog_btn_cancel, content, yeslistener, null);
	}

	public static Dialog showTipDialogWithConfirm(Context context,
			String content, OnClickListener yeslistener) {
		// Passes 0 as the no-button word instead of a string resource id.
		return showCommonDlg(context, R.string.dialog_btn_confirm,
				0, content, yeslistener, null);

	}
	
	public static Dialog showCommonDlg(Context context, int rYesWord,
			int rNoWord, String contentText, OnClickListener yesListener,
			OnClickListener noListener) {
		CGFancyDialog.Builder dialogBuilder = new CGFancyDialog.Builder(context);
		dialogBuilder.setType(FancyDialogType.COMMON)
				.setYesBtnWord(rYesWord).setNoBtnWord(rNoWord)
				.setYesBtnListener(yesListener).setNoBtnListener(noListener)
				.setContentText(contentText);

		Dialog dlg = dialogBuilder.create();
		dlg.show();
		return dlg;
	}

	/**
	 * Only withCancel == 1 sets the cancel word; any other value passes 0.
	 */
	public static Dialog showSelectListDlg(Context context, String[] items,
			OnClickListener itemsListener, int withCancel) {
		CGFancyDialog.Builder fancyBuilder = new CGFancyDialog.Builder(context);

		fancyBuilder
				.setType(FancyDialogType.SELECTLIST)
				.setItems(items)
				.setItemsListener(itemsListener)
				.setNoBtnWord(
						(withCancel == 1) ? R.string.dialog_btn_cancel
								: 0);

		Dialog dlg = fancyBuilder.create();
		dlg.show();
		return dlg;
	}

	/**
	 * Closes the dialog only when it is non-null and still showing. Any exception from dismiss is
	 * printed and not passed to the caller.
	 */
	public static void dismissDialog(Dialog dlg) {
		if (dlg != null && dlg.isShowing()) {
			try {
				dlg.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
