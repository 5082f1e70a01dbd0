/*
 * Tests the coin shop reached through the btn_coin dialog: a gateway order loaded in a WebView,
 * cancel, missing network or account, billing through the mm channel, and coin upload and
 * download. Pay checks complete asynchronously, so buyDialog registers an observer that counts
 * successful PayCheck requests in checks, and tests await a given count before reading coins. The
 * server's markPaid flips an order to paid between checks, which shows the award comes only after
 * payment and only once.
 */
package com.alvoria.crazystar2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvoria.crazystar2.activity.CGGameActivity;
import com.alvoria.crazystar2.activity.CGStartActivity;
import com.alvoria.crazystar2.common.CGGlobalVars;
import com.alvoria.crazystar2.common.Channel;
import com.alvoria.crazystar2.common.DataIdType;
import com.alvoria.crazystar2.common.DataRequester;
import com.alvoria.sdk.net.KXDataTask;
import com.alvoria.sdk.net.KXRequestManager;

import java.lang.reflect.Field;
import java.net.URL;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends GameTestBase {
	/**
	 * Starts at zero in every test, since JUnit builds a fresh instance for each test method.
	 */
	private int checks;

	/** The game screen with the buy dialog open; pay checks that ended are counted. */
	private CGGameActivity buyDialog() {
		CGGameActivity game = openGame(false);
		KXRequestManager.getInstance().registerRequestObserver(new DataRequester() {
			@Override
			public void requestSuccessForTask(KXDataTask task) {
				// Counts only PayCheck replies; other data ids reported to this observer are
				// ignored.
				if (task.dataId == DataIdType.PayCheck.getValue()) checks++;
			}
		}, "CGDataPayCheck");
		click(game, R.id.btn_coin);
		return game;
	}

	private static void click(CGGameActivity game, int id) {
		game.findViewById(id).performClick();
		// Runs the work the click posted, so the next assertion sees its result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What a browser gets from the URL. */
	private static String get(String url) throws Exception {
		// Fetches the URL over plain HTTP outside the app, as a browser would.
		return new String(new URL(url).openStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void commonBuyOpensGatewayAndAwardsPaidOrderOnce() throws Exception {
		CGGameActivity game = buyDialog();
		int before = coins();
		click(game, R.id.buy_btn_1);
		String url = shadowOf((WebView) game.findViewById(R.id.webview)).getLastLoadedUrl();
		Uri uri = Uri.parse(url);
		// The gateway path must be the server URL plus /iap/gateway/, with the query carrying item
		// sid 1 for buy_btn_1, the account uid, the package, and device and version values.
		assertEquals(server.url() + "/iap/gateway/", url.substring(0, url.indexOf('?')));
		assertEquals("1", uri.getQueryParameter("sid"));
		assertEquals("10001", uri.getQueryParameter("uid"));
		assertEquals("com.alvoria.crazystar2", uri.getQueryParameter("pkg"));
		assertNotNull(uri.getQueryParameter("udid"));
		assertNotNull(uri.getQueryParameter("ver"));
		assertTrue(get(url).contains("Payment is not available here")); // the page the web view loads
		// Leaving the web view starts the first check; the order is still unpaid, so coins stay as
		// before.
		game.onBackPressed();
		await(() -> checks == 1);
		assertEquals(before, coins());
		assertTrue(server.markPaid("10001", "1"));
		// The next back press triggers the second check, which now finds order 1 paid, adds 2500
		// coins and leaves the dialog closed.
		game.onBackPressed();
		await(() -> checks == 2);
		assertEquals(before + 2500, coins());
		assertNull(game.findViewById(R.id.buy_btn_1));
		// A third check of the same paid order must not award it again.
		app.payCheck();
		await(() -> checks == 3);
		assertEquals(before + 2500, coins());
	}

	@Test
	public void cancelChecksPaymentAndCloses() throws Exception {
		CGGameActivity game = buyDialog();
		int before = coins();
		get(server.url() + "/iap/gateway/?uid=10001&sid=2"); // an order opened in a browser
		// Order 2 is opened and marked paid outside the dialog, so the check that cancel starts
		// finds it paid and adds its 7800 coins.
		server.markPaid("10001", "2");
		click(game, R.id.btn_cancel);
		assertNull(game.findViewById(R.id.btn_cancel));
		await(() -> checks == 1);
		assertEquals(before + 7800, coins());
	}

	@Test
	public void noNetworkToastsAndOpensNothing() {
		CGGameActivity game = buyDialog();
		// A null active network makes the app see no connection, so buying shows network_error
		// before any page loads.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(game, R.id.buy_btn_0);
		assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertNull(game.findViewById(R.id.webview));
	}

	@Test
	public void noUidNoCachedAccountToastsBuyFail() {
		// With the server stopped before the start screen opens, the account request fails and no
		// uid is known; no earlier start in this test left an account, so the buy toasts buy_fail.
		server.stop();
		CGGameActivity game = buyDialog();
		click(game, R.id.buy_btn_0);
		assertEquals(app.getString(R.string.buy_fail), ShadowToast.getTextOfLatestToast());
		assertNull(game.findViewById(R.id.webview));
	}

	@Test
	public void noUidBuysWithCachedAccount() throws Exception {
		// This first start, with the server up, gets uid 10001; startServer then clears the
		// singletons and the new server is stopped, so the second start gets no account reply and
		// the gateway URL still carries 10001 from the account the first start cached.
		startApp();
		server.stop();
		startServer();
		server.stop();
		CGGameActivity game = buyDialog();
		click(game, R.id.buy_btn_0);
		String url = shadowOf((WebView) game.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals("10001", Uri.parse(url).getQueryParameter("uid"));
	}

	@Test
	public void mmBuyOrdersThroughBilling() throws Exception {
		// The channel name is private, so it is set reflectively to "mm", which sends buy_btn_0
		// through Purchase billing with no web view.
		Field channel = Channel.class.getDeclaredField("mChannel");
		channel.setAccessible(true);
		channel.set(Channel.getInstance(), "mm");
		CGGameActivity game = buyDialog();
		int before = coins();
		click(game, R.id.buy_btn_0);
		// Purchase is not yet paid, so the toast carries the FAILURE_CODE reason and coins are
		// unchanged.
		assertTrue(ShadowToast.getTextOfLatestToast().contains(Purchase.getReason(Purchase.FAILURE_CODE)));
		assertNull(game.findViewById(R.id.webview));
		assertEquals(before, coins());
		// Once billing reports paid, buy_btn_0 adds 1000 coins and the server receives one channel
		// log whose entry begins with the uid.
		Purchase.getInstance().setPaid(true);
		click(game, R.id.buy_btn_0);
		assertEquals(before + 1000, coins());
		assertEquals(app.getString(R.string.pay_succ), ShadowToast.getTextOfLatestToast());
		await(() -> server.channelLogs().size() == 1);
		assertTrue(server.channelLogs().get(0).startsWith("10001:"));
	}

	@Test
	public void coinSyncUploadsAndFetches() {
		CGGameActivity game = buyDialog();
		// update opens the sync panel; upload must store the local coin count on the server under
		// uid 10001.
		click(game, R.id.update);
		click(game, R.id.btn_update_upload);
		await(() -> app.getString(R.string.update_upload_succ).equals(ShadowToast.getTextOfLatestToast()));
		int stored = coins();
		assertEquals(stored, server.storedCoin("10001").intValue());
		// Spending 500 locally makes the download observable: it must restore the stored count and
		// the btn_coin label.
		CGGlobalVars.getInstance().userConfig().operateCoin(-500);
		click(game, R.id.btn_update_download);
		await(() -> coins() == stored);
		assertEquals(String.valueOf(stored), ((TextView) game.findViewById(R.id.btn_coin)).getText().toString());
		assertEquals(app.getString(R.string.update_download_succ), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void coinSyncFailureToasts() {
		CGGameActivity game = buyDialog();
		click(game, R.id.update);
		// The server is stopped after the panel is open, so only the download request fails and it
		// toasts update_fail.
		server.stop();
		click(game, R.id.btn_update_download);
		await(() -> app.getString(R.string.update_fail).equals(ShadowToast.getTextOfLatestToast()));
	}
}
