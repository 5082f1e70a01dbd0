/*
 * Shared setup for the Robolectric game tests: before each test it nulls the app's cached
 * singleton instances, starts a GameServer, and points CGEnvironment.API_PREFIX and the
 * KXRequestManager at its URL; after each test it stops the server. Subclasses drive the UI
 * through startApp, which waits for the start screen's account request, and openGame, which clicks
 * start and follows the started intent into CGGameActivity. await is the one wait loop: it idles
 * the main looper so callbacks from background requests run, then polls a condition. The remaining
 * helpers tap keys, read coins and collect visible texts.
 */
package com.alvoria.crazystar2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alvoria.crazystar2.activity.CGApplication;
import com.alvoria.crazystar2.activity.CGGameActivity;
import com.alvoria.crazystar2.activity.CGStartActivity;
import com.alvoria.crazystar2.common.CGEnvironment;
import com.alvoria.crazystar2.common.CGGlobalVars;
import com.alvoria.crazystar2.view.CGAnswerButton;
import com.alvoria.sdk.net.KXRequestManager;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the stand-in game server, points the app at it and clears the app's singletons. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	/**
	 * Class names relative to com.alvoria.crazystar2, each written as package.Class;
	 * clearSingletons nulls the static fields in each class whose type is that class.
	 */
	private static final String[] SINGLETONS = {"common.CGGlobalVars", "subject.CGSubjectManager", "common.Channel",
			"adv.YouMi", "pay.PayManager", "pay.PayMM", "sns.CGTokenInfo", "activity.CGStartActivity",
			"activity.CGGameActivity", "fragment.PayFragment"};
	protected GameServer server;
	protected CGApplication app;

	@Before
	public void startServer() throws Exception {
		// Cleared before the server starts, so no instance cached by the previous test carries
		// into this one.
		clearSingletons();
		server = new GameServer();
		server.start();
		app = CGApplication.INSTANCE;
		// Set before the request manager is initialized with it, so the app's requests go to this
		// test's server.
		CGEnvironment.API_PREFIX = server.url();
		KXRequestManager.getInstance().initialize(CGEnvironment.API_PREFIX, app);
	}

	/** Clears the app's singletons, as a new process would find them. */
	protected static void clearSingletons() throws Exception {
		for (String name : SINGLETONS) {
			for (Field field : Class.forName("com.alvoria.crazystar2." + name).getDeclaredFields()) {
				// Only static fields whose type name ends with the class's own simple name are
				// nulled: for "common.CGGlobalVars" the suffix is "CGGlobalVars", so a static
				// CGGlobalVars field is reset while other statics keep their values.
				if (Modifier.isStatic(field.getModifiers()) && field.getType().getName().endsWith(name.substring(name.indexOf('.') + 1))) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, while background requests come back. */
	protected static void await(BooleanSupplier condition) {
		// Ten-second deadline from the first call; past it the test fails instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs everything queued on the main looper, so results that background threads posted
			// reach the UI before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
			try {
				// A short pause lets background request threads make progress between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Opens the start screen and waits until the account request has ended. */
	protected CGStartActivity startApp() {
		CGStartActivity activity = Robolectric.buildActivity(CGStartActivity.class).setup().get();
		await(() -> {
			try {
				Field init = CGStartActivity.class.getDeclaredField("mInit");
				init.setAccessible(true);
				return (Boolean) init.get(activity);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		return activity;
	}

	/** From the start screen into the game; started waits out the delay before keys answer. */
	protected CGGameActivity openGame(boolean started) {
		CGStartActivity start = startApp();
		start.findViewById(R.id.btn_start_start).performClick();
		CGGameActivity game = follow(start, CGGameActivity.class);
		// Advances the paused main looper's clock by 1.6 s, running tasks posted with delays up to
		// then.
		if (started) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		return game;
	}

	protected static ListAdapter keys(CGGameActivity game) {
		// The key grid is the first child of gridview_container, and its adapter items are the key
		// views themselves.
		return ((GridView) ((ViewGroup) game.findViewById(R.id.gridview_container)).getChildAt(0)).getAdapter();
	}

	/** Taps, for each character, the first visible key with that title. */
	protected static void type(CGGameActivity game, String chars) {
		for (String c : chars.split("")) {
			// The scan restarts at index 0 for every character and re-reads the adapter at each
			// step, so a repeated letter matches whichever matching key is visible first at that
			// moment.
			int i = 0;
			while (!(((View) keys(game).getItem(i)).getVisibility() == View.VISIBLE && ((CGAnswerButton) ((View) keys(game).getItem(i)).getTag()).title().equals(c))) i++;
			((View) keys(game).getItem(i)).performClick();
		}
	}

	/** Opens the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity takes the intent off the shadow's queue, so each started activity
		// can be followed once; a missing intent or one for another class fails the test.
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) throw new AssertionError("not started: " + type);
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// setup() drives the new activity through create, start and resume with the intent that
		// was really started.
		return controller.setup().get();
	}

	protected static int coins() {
		return CGGlobalVars.getInstance().userConfig().coin;
	}

	/** The texts of the visible TextViews (buttons too) under a view. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		// An INVISIBLE or GONE view hides its whole subtree, so nothing below it is collected.
		if (view.getVisibility() != View.VISIBLE) return texts;
		// Buttons extend TextView, so their labels are included; empty texts are skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}
}
