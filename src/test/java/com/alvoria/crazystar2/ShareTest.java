/*
 * Tests sharing: the invite sheet on the start screen, picture shares from the game and its
 * success panel, the share_btn_sina path that first authorizes and then posts, and the reward the
 * app grants when WXEntryActivity receives a response. sheet opens a share panel by clicking its
 * button and returns the stack it is pushed into. tap presses a panel button and asserts the stack
 * is empty afterwards. sent reads the requests recorded by the app's api object, in sending order.
 */
package com.alvoria.crazystar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.alvoria.crazystar2.activity.CGGameActivity;
import com.alvoria.crazystar2.activity.CGStartActivity;
import com.alvoria.crazystar2.sns.CGTokenInfo;
import com.alvoria.crazystar2.view.CGAnswerButton;
import com.alvoria.crazystar2.wxapi.WXEntryActivity;
import com.alvoria.sdk.utils.PreferenceUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXApiStub;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.weibo.sdk.android.api.StatusesAPI;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends GameTestBase {
	private List<BaseReq> sent() {
		return ((WXApiStub) app.api).getRequests();
	}

	private static ViewGroup sheet(Activity activity, int button, int stack) {
		activity.findViewById(button).performClick();
		return activity.findViewById(stack);
	}

	private static void tap(ViewGroup stack, int button) {
		stack.findViewById(button).performClick();
		assertEquals(0, stack.getChildCount());
	}

	@Test
	public void inviteSendsWebPageToFriendAndCircle() {
		CGStartActivity start = startApp();
		ViewGroup stack = sheet(start, R.id.btn_start_invite, R.id.start_push_stack);
		// The sina row shows here because the account reply reached the app; with the server
		// stopped it stays GONE.
		assertEquals(View.VISIBLE, stack.findViewById(R.id.third_share_container).getVisibility());
		tap(stack, R.id.share_btn_weixin);
		tap(sheet(start, R.id.btn_start_invite, R.id.start_push_stack), R.id.share_btn_circle);
		tap(sheet(start, R.id.btn_start_invite, R.id.start_push_stack), R.id.share_btn_cancel);
		// Cancel sends nothing, so only the weixin and circle taps appear.
		assertEquals(2, sent().size());
		for (int scene = 0; scene < 2; scene++) {
			SendMessageToWX.Req req = (SendMessageToWX.Req) sent().get(scene);
			// Scene follows the order of the taps: weixin sent 0, circle sent 1.
			assertEquals(scene, req.scene);
			assertEquals("猜明星", req.message.title);
			assertEquals("一起来猜明星吧！", req.message.description);
			assertNotNull(req.message.thumbData);
			assertEquals("http://share.example/star", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		}
	}

	@Test
	public void noNetworkToastsAndClosesAndSinaHiddenWithoutFlag() {
		server.stop();
		CGStartActivity start = startApp();
		ViewGroup stack = sheet(start, R.id.btn_start_invite, R.id.start_push_stack);
		assertEquals(View.GONE, stack.findViewById(R.id.third_share_container).getVisibility());
		// The network is cut after the sheet opened, so the circle tap toasts, closes the sheet
		// and sends nothing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(stack, R.id.share_btn_circle);
		assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
		assertTrue(sent().isEmpty());
	}

	private void assertPictureSent(int scene) {
		// Checks only the latest request, since earlier shares in the same test stay in the list.
		SendMessageToWX.Req req = (SendMessageToWX.Req) sent().get(sent().size() - 1);
		assertEquals(scene, req.scene);
		assertEquals("这位明星是谁？快来帮帮我！", req.message.description);
		assertNotNull(((WXImageObject) req.message.mediaObject).imageData);
		Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
		// The thumbnail attached to a picture share is decoded and must be 400 by 400 pixels.
		assertEquals(400, thumb.getWidth());
		assertEquals(400, thumb.getHeight());
	}

	@Test
	public void subjectPictureSharedFromGameAndSuccessPanel() {
		CGGameActivity game = openGame(true);
		tap(sheet(game, R.id.btn_share, R.id.play_push_stack), R.id.share_btn_weixin);
		assertPictureSent(0);
		// Typing the answer opens the success panel in play_push_stack; its share button pushes
		// the share sheet above it as child 1.
		type(game, "MAXJOLY");
		ViewGroup stack = game.findViewById(R.id.play_push_stack);
		stack.findViewById(R.id.btn_succ_share).performClick();
		stack.getChildAt(1).findViewById(R.id.share_btn_circle).performClick();
		// Only the sheet closes; the success panel stays as the single child.
		assertEquals(1, stack.getChildCount());
		assertPictureSent(1);
	}

	@Test
	public void sinaAuthorizesFirstThenUploadsPicture() {
		CGGameActivity game = openGame(true);
		String before = StatusesAPI.getLastContent();
		tap(sheet(game, R.id.btn_share, R.id.play_push_stack), R.id.share_btn_sina);
		// The first sina tap only obtains a token, so no status is posted and the last content is
		// unchanged.
		assertNotNull(CGTokenInfo.getInstance().getToken());
		assertEquals(before, StatusesAPI.getLastContent());
		// With the token stored, the second tap posts the text with the share link and uploads a
		// non-empty picture file.
		tap(sheet(game, R.id.btn_share, R.id.play_push_stack), R.id.share_btn_sina);
		assertEquals("一起来猜明星吧！http://share.example/star", StatusesAPI.getLastContent());
		assertTrue(new File(StatusesAPI.getLastFile()).length() > 0);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	private WXEntryActivity respond(int errCode) {
		// Starts WXEntryActivity as a response would, with the error code carried as an extra.
		Intent intent = new Intent(app, WXEntryActivity.class).putExtra(WXApiStub.EXTRA_ERR_CODE, errCode);
		return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
	}

	@Test
	public void shareRewardUpToLimitThenToastOnce() {
		startApp();
		int coins = coins();
		// An OK response adds 20 coins and finishes the activity at once.
		assertTrue(respond(BaseResp.ErrCode.ERR_OK).isFinishing());
		assertEquals(coins + 20, coins());
		// Setting share_n to 499 leaves room for one more reward: that response adds 20 more
		// without a toast, and the next two add nothing while a toast appears only once.
		PreferenceUtils.getEditor().putInt("share_n", 499).commit();
		respond(BaseResp.ErrCode.ERR_OK);
		assertEquals(coins + 40, coins());
		assertNull(ShadowToast.getTextOfLatestToast());
		respond(BaseResp.ErrCode.ERR_OK);
		respond(BaseResp.ErrCode.ERR_OK);
		assertEquals(coins + 40, coins());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void otherResponseAddsNothingAndFinishes() {
		startApp();
		int coins = coins();
		// A cancelled share still finishes the activity but adds no coins.
		assertTrue(respond(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
		assertEquals(coins, coins());
	}
}
