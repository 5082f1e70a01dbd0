/*
 * Robolectric tests of the ad and offer features: the buy dialog's offers-wall button, turning
 * earned points into coins, and which subject shows the spot ad. Points arrive as a broadcast, and
 * the main looper is drained so the receiver has run before coins are read.
 */
package com.alvoria.crazystar2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alvoria.crazystar2.activity.CGApplication;
import com.alvoria.crazystar2.activity.CGGameActivity;
import com.alvoria.crazystar2.activity.CGStartActivity;
import com.alvoria.crazystar2.common.CGGlobalVars;
import com.alvoria.crazystar2.common.CGUserConfig;
import com.alvoria.crazystar2.fragment.CGSuccFragment;
import com.alvoria.crazystar2.view.CGAnswerButton;
import com.ygsuiyi.offers.OffersManager;
import com.ygsuiyi.offers.PointsReceiver;
import com.ygsuiyi.spot.SpotManager;

import java.time.Duration;

import org.junit.Test;

public class AdsTest extends GameTestBase {
	/**
	 * Sends all amounts in one broadcast as an int array, then idles the main looper so the
	 * receiver has handled it.
	 */
	private void earn(int... points) {
		app.sendBroadcast(new Intent(PointsReceiver.ACTION_EARN_POINTS).putExtra(PointsReceiver.EXTRA_POINTS, points));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void buyDialogYouMiButtonShowsOffersWall() {
		CGApplication.showYouMiAD = false;
		int shown = OffersManager.getInstance(app).getOffersWallShownCount();
		CGGameActivity game = openGame(true);
		game.findViewById(R.id.btn_coin).performClick();
		game.findViewById(R.id.youmi_btn).performClick();
		assertEquals(shown + 1, OffersManager.getInstance(app).getOffersWallShownCount());
		assertEquals("10001", OffersManager.getInstance(app).getCustomUserId());
	}

	@Test
	public void earnedPointsFrom1To999BecomeCoins() {
		startApp();
		int before = coins();
		// Only 1 and 999 are expected to count, so the coins rise by 1 + 999 = 1000; 0 and 1000
		// add nothing.
		earn(0, 1, 999, 1000);
		assertEquals(before + 1000, coins());
	}

	@Test
	public void completedGameEarnsNothing() {
		// The game is marked completed before the app starts, so the points arrive for a finished
		// game.
		CGGlobalVars.getInstance().userConfig().setGameCompleted();
		startApp();
		int before = coins();
		earn(10);
		assertEquals(before, coins());
	}

	@Test
	public void spotAdOnSubject7Only() {
		CGUserConfig config = CGGlobalVars.getInstance().userConfig();
		// Index 5 is the sixth subject, whose answer is 高天宇; the seventh comes after pressing
		// next.
		config.setAnsIndex(5);
		config.save();
		int shown = SpotManager.getInstance(app).getShownCount();
		CGGameActivity game = openGame(true);
		type(game, "高天宇");
		assertTrue(game.topFragment() instanceof CGSuccFragment);
		assertEquals(shown, SpotManager.getInstance(app).getShownCount());
		game.findViewById(R.id.btn_succ_next).performClick();
		// 1600 ms covers the delay before the next subject's keys respond.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		type(game, "RUBYCOLT");
		assertTrue(game.topFragment() instanceof CGSuccFragment);
		assertEquals(shown + 1, SpotManager.getInstance(app).getShownCount());
	}
}
