/*
 * Tells whether a service with the given fully qualified class name is among the running services
 * that ActivityManager reports. From Android 8 on, that list holds only the calling app's own
 * services.
 */
package com.alvoria.crazystar2.utils;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtil {
	/** Whether a service of that class name is running. */
	@SuppressWarnings("deprecation")
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(className)) return true;
		}
		return false;
	}
}
