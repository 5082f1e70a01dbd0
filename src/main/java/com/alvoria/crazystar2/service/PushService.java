/*
 * A sticky background service that posts one reminder notification per day for as long as it stays
 * alive. Creating the service schedules the first post one day ahead on its handler. Each run
 * posts and then schedules the next, so the chain is a single repeating callback that onDestroy
 * removes. The notification opens the start screen and clears itself when tapped.
 */
package com.alvoria.crazystar2.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.alvoria.crazystar2.R;
import com.alvoria.crazystar2.activity.CGStartActivity;
import com.alvoria.crazystar2.common.CGConsts;

/**
 * While it runs, posts the daily reminder once a day; tapping it opens the start screen.
 */
public class PushService extends Service {
	/**
	 * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, computed as a long to match
	 * postDelayed.
	 */
	private static final long DAY_MS = 24L * 60 * 60 * 1000;
	private static final String CHANNEL = "daily";
	private final Handler mHandler = new Handler();
	private final Runnable mDailyPush = new Runnable() {
		@Override
		public void run() {
			postReminder();
			// Rescheduling after each post keeps exactly one pending callback, which
			// removeCallbacks in onDestroy can cancel.
			mHandler.postDelayed(this, DAY_MS);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler.postDelayed(mDailyPush, DAY_MS);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if it is killed. onCreate then
		// starts a fresh one-day wait.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(mDailyPush);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("deprecation")
	private void postReminder() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels exist from API 26 on, and a builder there needs a channel id. Creating the
		// channel again with the same id on each post does not make a second channel.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.push_channel), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL);
		} else {
			builder = new Notification.Builder(this);
		}
		Intent intent = new Intent(this, CGStartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT reuses the pending intent for request code 0 and refreshes its
		// extras. FLAG_IMMUTABLE marks it as not modifiable by whoever fires it.
		PendingIntent open = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(getString(R.string.push_title))
				.setContentText(getString(R.string.push_content)).setContentIntent(open).setAutoCancel(true);
		// A fixed id replaces the previous day's reminder instead of adding another.
		manager.notify(CGConsts.ID_DAILY_PUSH_NOTIFICATION, builder.build());
	}
}
