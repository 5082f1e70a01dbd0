// Stand-in for the maker's SDK (com.alvoria.sdk): the app's shared preferences and one shared editor.
package com.alvoria.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvoria.sdk.net.KXRequestManager;

public class PreferenceUtils {
	private static SharedPreferences sPreferences;
	private static SharedPreferences.Editor sEditor;

	public static synchronized SharedPreferences getPreferences() {
		Context ctx = KXRequestManager.getInstance().getContext();
		SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
		if (prefs != sPreferences) {
			sPreferences = prefs;
			sEditor = prefs.edit();
		}
		return sPreferences;
	}

	/** One editor is handed out to every caller, so a put without commit is written by the next commit. */
	public static synchronized SharedPreferences.Editor getEditor() {
		getPreferences();
		return sEditor;
	}
}
