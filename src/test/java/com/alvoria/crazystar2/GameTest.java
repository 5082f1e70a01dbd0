/*
 * Robolectric tests that play the guessing game through its views. They cover typing answers, the
 * delete and hint dialogs and their coin costs, what survives leaving and re-entering the game,
 * the game-over loop and a few library calls. The helpers at the end read the answer slots from
 * the two answer rows and the key titles from the grid adapter. reopen goes back to the start
 * screen and in again, so saved state is read back. The coin figures follow from a start of 3000,
 * a delete cost of 200, a hint cost of 300 and an award of 10 on the first subject.
 */
package com.alvoria.crazystar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.crazystar2.activity.CGGameActivity;
import com.alvoria.crazystar2.activity.CGGameOverActivity;
import com.alvoria.crazystar2.activity.CGStartActivity;
import com.alvoria.crazystar2.common.CGGlobalVars;
import com.alvoria.crazystar2.dialog.CGFancyDialog;
import com.alvoria.crazystar2.utils.CGDialogUtil;
import com.alvoria.crazystar2.view.CGAnswerButton;
import com.alvoria.crazystar2.view.CGAnswerView;
import com.alvoria.crazystar2.view.PartialImageView;
import com.ygsuiyi.spot.SpotManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class GameTest extends GameTestBase {
	@Test
	public void playSubjectAndMoveOn() {
		CGGameActivity game = openGame(false);
		// Typed before the start delay has passed, so the first slot must stay empty.
		type(game, "M");
		assertFalse("keys answer only after the start delay", slots(game).get(0).isUsed());
		idle(1600);
		// The first four visible texts of the window are the back button, subject number 1, the
		// 3000 coins and the subject's category.
		assertEquals(Arrays.asList("返回", "1", "3000", "影视明星"), visibleTexts(game.getWindow().getDecorView()).subList(0, 4));
		assertEquals(R.drawable.star1, shadowOf(((ImageView) game.findViewById(R.id.question_img)).getDrawable()).getCreatedFromResId());
		// Eight slots for "MAX JOLY": index 3 is the space and stays invisible.
		assertEquals(8, slots(game).size());
		assertEquals(View.INVISIBLE, slots(game).get(3).getVisibility());
		// 24 keys in the grid, the answer's seven letters among them.
		assertEquals(24, keys(game).getCount());
		for (char c : "MAXJOLYBCDEFGHI".toCharArray()) assertTrue(titles(game, false).indexOf(c) >= 0);
		type(game, "MAXJOLY");
		// 3000 plus the first subject's award of 10.
		assertEquals(3010, coins());
		// The saved index has already moved on to the second subject.
		assertEquals(1, CGGlobalVars.getInstance().userConfig().ansIndex());
		// The stack's first text is skipped; the next three are the subject number, the award and
		// the answer with its space.
		assertEquals(Arrays.asList("1", "X10", "MAX JOLY"), visibleTexts(game.findViewById(R.id.play_push_stack)).subList(1, 4));
		game.findViewById(R.id.btn_succ_next).performClick();
		idle(1600);
		assertEquals("2", text(game, R.id.center_text));
		String keys = titles(game, false);
		// Leaving and re-entering must show the same subject with the same keys in the same order.
		game = reopen(game);
		assertEquals("2", text(game, R.id.center_text));
		assertEquals("same keys in the same order", keys, titles(game, false));
	}

	@Test
	public void gameOverAndReplay() {
		CGGameActivity game = openGame(true);
		// One delete first, so the run starts from 3000 − 200 = 2800.
		dialog(game, R.id.btn_delete, R.id.confirm_btn);
		int spots = SpotManager.getInstance(game).getShownCount();
		// The answers of all eight subjects in order; indices 5 and 6 are the sixth and seventh
		// subjects.
		String[] answers = "MAXJOLY 林晓风 KIRABEND 苏云朵 ZANE 高天宇 RUBYCOLT 叶小舟".split(" ");
		for (int i = 0; i < answers.length; i++) {
			// Each subject after the first is reached through the success screen's next button,
			// followed by the start delay.
			if (i > 0) {
				game.findViewById(R.id.btn_succ_next).performClick();
				idle(1600);
			}
			type(game, answers[i]);
		}
		assertEquals("one spot ad, after subject 7", spots + 1, SpotManager.getInstance(game).getShownCount());
		// 2800 after the delete plus 80 from the eight awards.
		assertEquals(2880, coins());
		CGGameOverActivity over = follow(game, CGGameOverActivity.class);
		over.findViewById(R.id.btn_replay).performClick();
		game = follow(over, CGGameActivity.class);
		idle(1600);
		assertEquals("1", text(game, R.id.center_text));
		// The replayed game has no hidden keys, though a delete was used on the first pass.
		assertEquals("deletes cleared", "", titles(game, true));
		type(game, "MAXJOLY");
		// A completed game awards nothing: X0, and the count stays 2880.
		assertEquals("X0", text(game, R.id.succ_awardcoin_text));
		assertEquals(2880, coins());
	}

	@Test
	public void deleteWrongKey() {
		CGGameActivity game = openGame(true);
		dialog(game, R.id.btn_delete, R.id.confirm_btn);
		// A delete costs 200: 3000 → 2800.
		assertEquals(2800, coins());
		String hidden = titles(game, true);
		assertEquals(1, hidden.length());
		// The hidden key is one that is not in the answer.
		assertFalse("MAXJOLY".contains(hidden));
		// The stack stays empty, so the delete solved nothing.
		assertEquals(0, ((ViewGroup) game.findViewById(R.id.play_push_stack)).getChildCount());
		// The hidden key stays hidden after leaving and re-entering the game.
		assertEquals(hidden, titles(reopen(game), true));
	}

	@Test
	public void hintRevealsNextOfOrder() {
		CGGameActivity game = openGame(true);
		dialog(game, R.id.btn_tishi, R.id.confirm_btn);
		// A hint costs 300: 3000 → 2700.
		assertEquals(2700, coins());
		game = reopen(game);
		// Slot 6 holds L, since M A X, space, J O L Y puts L at index 6. It is read after
		// reopening, so the hint must have been saved.
		CGAnswerView slot = slots(game).get(6);
		assertEquals("L", slot.getText().toString());
		assertTrue(slot.isCorrect());
		// The hinted letter's key is hidden in the grid.
		assertEquals("L", titles(game, true));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void libraryCalls() throws Exception {
		CGGameActivity game = openGame(true);
		int[] said = {0};
		// said records the button or item index each dialog passes to its listener.
		Dialog dlg = CGDialogUtil.showAlertDialog(game, "hi", R.string.dialog_btn_confirm, R.string.dialog_btn_cancel, (d, which) -> said[0] = which, null);
		assertTrue(dlg instanceof CGFancyDialog && dlg.isShowing());
		assertEquals(Arrays.asList("hi", "确定", "取消"), visibleTexts(dlg.getWindow().getDecorView()));
		dlg.findViewById(R.id.confirm_btn).performClick();
		assertFalse(dlg.isShowing());
		// Confirm dismisses the dialog and passes BUTTON_POSITIVE.
		assertEquals(DialogInterface.BUTTON_POSITIVE, said[0]);
		dlg = CGDialogUtil.showTipDialog(game, "hi", R.string.dialog_btn_confirm, null);
		// The tip dialog closes from its cancel_btn view.
		dlg.findViewById(R.id.cancel_btn).performClick();
		assertFalse(dlg.isShowing());
		dlg = CGDialogUtil.showTipDialogWithConfirm(game, "hi", null);
		assertEquals(Arrays.asList("hi", "确定"), visibleTexts(dlg.getWindow().getDecorView()));
		CGDialogUtil.dismissDialog(dlg);
		assertFalse(dlg.isShowing());
		String[] items = {"甲", "乙"};
		// With 1 as the last argument, the list gains a cancel entry; with 0 below, it has none.
		dlg = CGDialogUtil.showSelectListDlg(game, items, (d, which) -> said[0] = which, 1);
		assertEquals(Arrays.asList("甲", "乙", "取消"), visibleTexts(dlg.getWindow().getDecorView()));
		((ViewGroup) dlg.findViewById(R.id.dialog_items)).getChildAt(1).performClick();
		// Tapping the second item closes the list and passes index 1.
		assertFalse(dlg.isShowing());
		assertEquals(1, said[0]);
		dlg = CGDialogUtil.showSelectListDlg(game, items, null, 0);
		assertEquals(Arrays.asList("甲", "乙"), visibleTexts(dlg.getWindow().getDecorView()));
		CGDialogUtil.dismissDialog(dlg);

		// Robolectric's surface gives no canvas and calls no callbacks: the view draws into a bitmap here.
		PartialImageView view = new PartialImageView(game);
		((ViewGroup) game.findViewById(R.id.top_face_view)).addView(view);
		// The fake holder's lockCanvas returns this 100 × 100 bitmap's canvas, so the view's
		// drawing can be read pixel by pixel.
		Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shown);
		// A dynamic proxy serves as the SurfaceHolder: lockCanvas returns the bitmap's canvas, and
		// every other method returns null.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SurfaceHolder.class},
				(p, m, a) -> m.getName().equals("lockCanvas") ? canvas : null);
		// The view's private holder field is replaced by reflection before setImage and
		// surfaceCreated, so its drawing goes to the proxy.
		Field field = PartialImageView.class.getDeclaredField("mSurfaceHolder");
		field.setAccessible(true);
		field.set(view, holder);
		view.setImage("1", 4);
		view.surfaceCreated(holder);
		Bitmap mask = BitmapFactory.decodeResource(game.getResources(), R.drawable.mask_bg);
		assertEquals(mask.getPixel(189, 189), shown.getPixel(89, 89));
		assertEquals("a quarter of 200 px, less 10", Color.WHITE, shown.getPixel(91, 91));
		// hide(0) ends asynchronously; await polls until the view is invisible, after which the
		// drawn area is black.
		view.hide(0);
		await(() -> view.getVisibility() == View.INVISIBLE);
		assertEquals(Color.BLACK, shown.getPixel(89, 89));
		// After clear, the same view takes an image again and must become visible.
		view.clear();
		view.setVisibility(View.VISIBLE);
		view.setImage("1", 4);
		view.surfaceCreated(holder);
		assertTrue("a cleared view shows again", view.isVisible());
		view.hide(0);
		await(() -> view.getVisibility() == View.INVISIBLE);
	}

	@Test
	public void wrongAnswerLocksUntilASlotIsCleared() {
		CGGameActivity game = openGame(true);
		dialog(game, R.id.btn_tishi, R.id.confirm_btn);
		// With L already hinted into slot 6, MAXJOB fills the other six slots and ends with B in
		// slot 7, a wrong answer.
		type(game, "MAXJOB");
		// The wait lets the wrong-answer colouring take effect.
		idle(1300);
		List<CGAnswerView> slots = slots(game);
		assertEquals(Color.RED, slots.get(7).getTextColor());
		assertEquals("a hint's slot keeps its colour", Color.YELLOW, slots.get(6).getTextColor());
		// A wrong answer locks typing, so this Y is not placed.
		type(game, "Y");
		// Tapping the hinted slot leaves its L in place.
		slots.get(6).performClick();
		assertEquals("B", slots.get(7).getText().toString());
		assertEquals("L", slots.get(6).getText().toString());
		// Seven keys are hidden: the six typed ones and the hinted L.
		assertEquals("locked: Y not placed", "ABJLMOX", sorted(titles(game, true)));
		// Clearing the wrong slot returns B to the grid, unlocks typing and turns the red slots
		// white again.
		slots.get(7).performClick();
		assertEquals(Color.WHITE, slots.get(0).getTextColor());
		assertEquals("the key is back", "AJLMOX", sorted(titles(game, true)));
		type(game, "Y");
		// 2700 after the hint plus the award of 10.
		assertEquals(2710, coins());
	}

	@Test
	public void hintReplacesATypedKeyAndCanSolve() {
		CGGameActivity game = openGame(true);
		// Y lands in slot 6, where L belongs, leaving slot 7 empty.
		type(game, "MAXJOY");
		// The hint puts L in slot 6 and returns the typed Y to the grid.
		dialog(game, R.id.btn_tishi, R.id.confirm_btn);
		assertEquals("L", slots(game).get(6).getText().toString());
		assertEquals("AJLMOX", sorted(titles(game, true)));
		// The second hint fills the last slot with Y, which solves the subject.
		dialog(game, R.id.btn_tishi, R.id.confirm_btn);
		assertEquals("X10", text(game, R.id.succ_awardcoin_text));
		// 3000 − 2 × 300 + 10 = 2410.
		assertEquals(2410, coins());
	}

	@Test
	public void deleteAndHintNeedTheirCoinsAndCancelCloses() {
		CGGameActivity game = openGame(true);
		// 299 is one short of a hint, so confirming changes neither coins nor keys.
		CGGlobalVars.getInstance().userConfig().resetCoin(299);
		dialog(game, R.id.btn_tishi, R.id.confirm_btn);
		// 199 is one short of a delete; the second delete dialog is cancelled instead.
		CGGlobalVars.getInstance().userConfig().resetCoin(199);
		dialog(game, R.id.btn_delete, R.id.confirm_btn);
		dialog(game, R.id.btn_delete, R.id.cancel_btn);
		assertEquals(0, ((ViewGroup) game.findViewById(R.id.play_push_stack)).getChildCount());
		assertEquals("", titles(game, true));
		assertEquals(199, coins());
		// operateCoin refuses a charge larger than the balance and leaves the balance unchanged.
		assertFalse(CGGlobalVars.getInstance().userConfig().operateCoin(-200));
		assertEquals(199, coins());
	}

	@Test
	public void deletedDuplicateKeysStayHidden() {
		// Before the game opens, the saved keys become the seven answer letters plus seventeen
		// B's, 24 in all, so every wrong key is a B.
		CGGlobalVars.getInstance().userConfig().fetchAnswerInfo(0).put("keys", "MAXJOLY" + "B".repeat(17));
		CGGameActivity game = openGame(true);
		dialog(game, R.id.btn_delete, R.id.confirm_btn);
		dialog(game, R.id.btn_delete, R.id.confirm_btn);
		// Both deleted B's stay hidden after reopening; two equal titles do not merge into one.
		assertEquals("BB", titles(reopen(game), true));
	}

	// ---- helpers ----

	/** Back to the start screen and into the game again. */
	private CGGameActivity reopen(CGGameActivity game) {
		// The back button leads to the start screen, and its start button opens a new game
		// activity. The idle waits out that activity's start delay.
		game.findViewById(R.id.btn_back).performClick();
		CGStartActivity start = follow(game, CGStartActivity.class);
		start.findViewById(R.id.btn_start_start).performClick();
		game = follow(start, CGGameActivity.class);
		idle(1600);
		return game;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Taps button, then taps choice; both are found through the activity.
	 */
	private static void dialog(Activity game, int button, int choice) {
		game.findViewById(button).performClick();
		game.findViewById(choice).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The keys' titles in grid order: all, or only the hidden ones. */
	private static String titles(CGGameActivity game, boolean hidden) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keys(game).getCount(); i++) {
			View key = (View) keys(game).getItem(i);
			// A key counts as hidden when its view is not VISIBLE; its title comes from the
			// CGAnswerButton tag.
			if (!hidden || key.getVisibility() != View.VISIBLE) sb.append(((CGAnswerButton) key.getTag()).title());
		}
		return sb.toString();
	}

	/**
	 * Sorting lets sets of hidden keys be compared regardless of grid order.
	 */
	private static String sorted(String s) {
		char[] c = s.toCharArray();
		Arrays.sort(c);
		return new String(c);
	}

	private static List<CGAnswerView> slots(CGGameActivity game) {
		List<CGAnswerView> slots = new ArrayList<CGAnswerView>();
		// The top row is read first, then the middle row, giving indices 0 to 7 for an eight-slot
		// answer.
		for (int id : new int[] {R.id.answer_input_top, R.id.answer_input_middle}) {
			ViewGroup board = (ViewGroup) game.findViewById(id);
			for (int i = 0; i < board.getChildCount(); i++) slots.add((CGAnswerView) board.getChildAt(i));
		}
		return slots;
	}
}
