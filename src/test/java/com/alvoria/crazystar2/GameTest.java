package com.alvoria.crazystar2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.alvoria.crazystar2.activity.CGGameActivity;
import com.alvoria.crazystar2.activity.CGStartActivity;

import java.time.Duration;

import org.junit.Test;

public class GameTest extends GameTestBase {
	@Test
	public void playOpens() {
		CGStartActivity start = startApp();
		start.findViewById(R.id.btn_start_start).performClick();
		CGGameActivity game = follow(start, CGGameActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		System.out.println(visibleTexts(game.getWindow().getDecorView()));
		GridView grid = (GridView) ((android.view.ViewGroup) game.findViewById(R.id.gridview_container)).getChildAt(0);
		assertEquals(24, grid.getAdapter().getCount());
	}
}
