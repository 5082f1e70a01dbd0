package com.alvoria.crazystar2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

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
	private CGGameActivity game() {
		CGStartActivity start = startApp();
		start.findViewById(R.id.btn_start_start).performClick();
		CGGameActivity game = follow(start, CGGameActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		return game;
	}

	private void earn(int... points) {
		app.sendBroadcast(new Intent(PointsReceiver.ACTION_EARN_POINTS).putExtra(PointsReceiver.EXTRA_POINTS, points));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the answer with the grid's keys. */
	private static void type(CGGameActivity game, String answer) {
		GridView grid = (GridView) ((android.view.ViewGroup) game.findViewById(R.id.gridview_container)).getChildAt(0);
		for (char c : answer.replace("+", "").toCharArray()) {
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				View key = (View) grid.getAdapter().getItem(i);
				CGAnswerButton button = (CGAnswerButton) key.getTag();
				if (button.isVisible() && button.title().equals(String.valueOf(c))) {
					key.performClick();
					break;
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void buyDialogYouMiButtonShowsOffersWall() {
		CGApplication.showYouMiAD = false;
		int shown = OffersManager.getInstance(app).getOffersWallShownCount();
		CGGameActivity game = game();
		game.findViewById(R.id.btn_coin).performClick();
		game.findViewById(R.id.youmi_btn).performClick();
		assertEquals(shown + 1, OffersManager.getInstance(app).getOffersWallShownCount());
		assertEquals("10001", OffersManager.getInstance(app).getCustomUserId());
	}

	@Test
	public void earnedPointsFrom1To999BecomeCoins() {
		startApp();
		int before = coins();
		earn(0, 1, 999, 1000);
		assertEquals(before + 1000, coins());
	}

	@Test
	public void completedGameEarnsNothing() {
		CGGlobalVars.getInstance().userConfig().setGameCompleted();
		startApp();
		int before = coins();
		earn(10);
		assertEquals(before, coins());
	}

	@Test
	public void spotAdOnSubject7Only() {
		CGUserConfig config = CGGlobalVars.getInstance().userConfig();
		config.setAnsIndex(5);
		config.save();
		int shown = SpotManager.getInstance(app).getShownCount();
		CGGameActivity game = game();
		type(game, "高天宇");
		assertTrue(game.topFragment() instanceof CGSuccFragment);
		assertEquals(shown, SpotManager.getInstance(app).getShownCount());
		game.findViewById(R.id.btn_succ_next).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		type(game, "RUBY+COLT");
		assertTrue(game.topFragment() instanceof CGSuccFragment);
		assertEquals(shown + 1, SpotManager.getInstance(app).getShownCount());
	}
}
