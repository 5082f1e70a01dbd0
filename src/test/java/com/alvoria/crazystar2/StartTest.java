package com.alvoria.crazystar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alvoria.crazystar2.activity.CGStartActivity;
import com.alvoria.crazystar2.common.CGGlobalVars;
import com.alvoria.crazystar2.service.PushService;

import java.util.List;

import org.junit.Test;

public class StartTest extends GameTestBase {
	@Test
	public void startScreenAsksAccountAndRegisters() {
		CGStartActivity activity = startApp();
		List<String> texts = visibleTexts(activity.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("第1题"));
		assertEquals("10001", CGGlobalVars.getInstance().uid());
		assertTrue(CGGlobalVars.getInstance().sina());
		Intent service = shadowOf(app).getNextStartedService();
		assertNotNull(service);
		assertEquals(PushService.class.getName(), service.getComponent().getClassName());
	}
}
