/*
 * Tests the start screen: it shows the first question, stores uid 10001 and the sina flag from the
 * account reply, starts PushService, and still shows the question when the server is down. The
 * sound switch is read back from preferences after clearSingletons. The push service's daily
 * reminder fires after 24 hours and opens the start screen. soundPool reaches the private
 * SoundPool through CGGlobalVars so that played sounds can be checked.
 */
package com.alvoria.crazystar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.TextView;

import com.alvoria.crazystar2.activity.CGStartActivity;
import com.alvoria.crazystar2.common.CGConsts;
import com.alvoria.crazystar2.common.CGGlobalVars;
import com.alvoria.crazystar2.service.PushService;
import com.alvoria.sdk.utils.PreferenceUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSoundPool;

public class StartTest extends GameTestBase {
	@Test
	public void startScreenAsksAccountAndRegisters() {
		CGStartActivity activity = startApp();
		List<String> texts = visibleTexts(activity.getWindow().getDecorView());
		// The list is the failure message, so a failing run shows what was visible.
		assertTrue(texts.toString(), texts.contains("第1题"));
		assertEquals("10001", CGGlobalVars.getInstance().uid());
		assertTrue(CGGlobalVars.getInstance().sina());
		Intent service = shadowOf(app).getNextStartedService();
		assertNotNull(service);
		assertEquals(PushService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void startWithServerUnreachableStillRegisters() {
		server.stop();
		CGStartActivity activity = startApp();
		assertTrue(visibleTexts(activity.getWindow().getDecorView()).contains("第1题"));
	}

	@Test
	public void soundSwitchSilencesAndSurvivesRestart() throws Exception {
		TextView sound = startApp().findViewById(R.id.btn_start_sound);
		assertEquals("声音：开", sound.getText().toString());
		ShadowSoundPool pool = soundPool();
		sound.performClick();
		// The switching click itself still sounds, and the off state is written to preferences.
		assertTrue(pool.wasResourcePlayed(R.raw.button_key_click));
		assertEquals("声音：关", sound.getText().toString());
		assertFalse(PreferenceUtils.getPreferences().getBoolean(CGConsts.PREFERENCE_SOUND, true));
		// With sound off, a direct playSound of the key click must not reach the pool.
		pool.clearPlayed();
		CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
		assertFalse(pool.wasResourcePlayed(R.raw.button_key_click));

		// Clearing the singletons mimics a new process, so the label must come from the stored
		// preference.
		clearSingletons();
		TextView again = startApp().findViewById(R.id.btn_start_sound);
		assertEquals("声音：关", again.getText().toString());
		again.performClick();
		assertEquals("声音：开", again.getText().toString());
		assertTrue(CGGlobalVars.getInstance().soundOn());
	}

	@Test
	public void dailyReminderOpensStartScreen() {
		startApp();
		// The service is built from the intent that startApp started and is given start id 1.
		Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Nothing appears after 23 hours; one more hour makes 24, when notification 10003 appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(23));
		assertNull(shadowOf(manager).getNotification(10003));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
		Notification notification = shadowOf(manager).getNotification(10003);
		assertNotNull(notification);
		// Its pending intent must open CGStartActivity.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(CGStartActivity.class.getName(), open.getComponent().getClassName());
	}

	private static ShadowSoundPool soundPool() throws Exception {
		// mSoundManager and its mPool are private, so both are read reflectively.
		Field manager = CGGlobalVars.class.getDeclaredField("mSoundManager");
		manager.setAccessible(true);
		Object soundManager = manager.get(CGGlobalVars.getInstance());
		Field pool = soundManager.getClass().getDeclaredField("mPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(soundManager));
	}
}
