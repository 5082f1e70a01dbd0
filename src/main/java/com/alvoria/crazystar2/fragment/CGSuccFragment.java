/*
 * Shows the success screen after a subject is solved. initialize reads the index, music, coin and
 * answer from the fragment's dataIn map, fills the text views, logs an analytics event and wires
 * the share and next buttons. Share grabs the question image from the host activity and pushes
 * ShareFragment with the full bitmap, a 400x400 thumbnail and the music. Next and the back key
 * both pop this fragment and then advance the game through CGGameActivity.INSTANCE. initialize
 * must run before onCreateView's spot-ad check, because that check reads the mSubjectId that
 * initialize sets.
 */
package com.alvoria.crazystar2.fragment;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvoria.crazystar2.R;
import com.alvoria.crazystar2.activity.CGBaseActivity;
import com.alvoria.crazystar2.activity.CGGameActivity;
import com.alvoria.crazystar2.adv.YouMi;
import com.alvoria.crazystar2.common.CGConsts;
import com.alvoria.crazystar2.common.CGGlobalVars;
import com.alvoria.sdk.base.KXFragment;
import com.alvoria.sdk.base.KXLocalDisplay;
import com.alvoria.sdk.ui.SimpleButton;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class CGSuccFragment extends KXFragment {

	/**
	 * Host activity, cast from getContext; the share listener reads question_img from it and
	 * pushes ShareFragment onto it, and nextQuestion pops from it.
	 */
	CGBaseActivity mActivity;
	/**
	 * One-based subject number, the "index" entry plus one, so index "6" gives 7; it stays 0 when
	 * dataIn is not a map, and (0 + 1) % 8 then shows no ad.
	 */
	private int mSubjectId;
	private String mCurMusic;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		mActivity = (CGBaseActivity) getContext();
		// Runs before the ad check so that check sees the real number: index "6" gives mSubjectId
		// 7, and (7 + 1) % 8 == 0 shows the ad.
		initialize((ViewGroup) view);
		fitScreenSize((ViewGroup) view);
		
		// show a spot ad every eighth subject
		if ((mSubjectId + 1) % 8 == 0) YouMi.getInstance(getContext()).spotManagerShow();
		return view;
	}
	
	private void fitScreenSize(ViewGroup view) {
		TextView titleView = (TextView) view.findViewById(R.id.title_text);
		// Only screens 320dp wide or narrower get a new top margin on the title, a design-scaled
		// 40dp; the left, right and bottom margins are kept.
		if (KXLocalDisplay.SCREEN_WIDTH_DP <= 320) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
			mlp.setMargins(mlp.leftMargin, KXLocalDisplay.getScaledWidthPixelsByDesignDP(40), mlp.rightMargin, mlp.bottomMargin);
			titleView.setLayoutParams(mlp);
		}
	}

	private void initialize(ViewGroup viewGroup) {
		TextView coinView = (TextView) viewGroup.findViewById(R.id.succ_awardcoin_text);
		TextView succView = (TextView) viewGroup.findViewById(R.id.succ_cur_index);
		if (dataIn != null && dataIn instanceof HashMap) {
			// "index" must be a String holding a decimal number; the cast or parseInt throws on
			// anything else.
			mSubjectId = Integer.parseInt((String) ((HashMap<String, Object>)dataIn).get("index")) + 1;
			// String.valueOf turns a missing "music" entry into the text "null", which is passed
			// on to ShareFragment as is.
			mCurMusic = String.valueOf(((HashMap<String, Object>)dataIn).get("music"));
			String coin = (String) ((HashMap<String, Object>)dataIn).get("coin");
			// Once the user config reports the game complete, the award is shown as X0 whatever
			// coin value the map carried.
			if (CGGlobalVars.getInstance().userConfig().GameComplete()) coin = "0";
			coinView.setText("X" + coin);
			succView.setText(String.valueOf(mSubjectId));
			
			TextView answer = (TextView) viewGroup.findViewById(R.id.succ_answer);
			answer.setText(String.valueOf(((HashMap<String, Object>)dataIn).get("answer")));
			
			MobclickAgent.onEvent(getContext(), "event_guess_complete", String.format("%d", mSubjectId));
		}
		
		SimpleButton share = (SimpleButton) viewGroup.findViewById(R.id.btn_succ_share);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
				HashMap<String, Object> data = new HashMap<String, Object>();
				// The image comes from the activity's question_img view, not from this fragment's
				// layout; extractThumbnail crops it to 400x400 for the "thumb" entry, while
				// "image" keeps the full bitmap.
				Bitmap bitmap = CGBaseActivity.getBitmapOfView(mActivity.findViewById(R.id.question_img));
				Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap, 400, 400);
				data.put("thumb", thumbBitmap);
				data.put("image", bitmap);
				data.put("music", mCurMusic);
				// SHARE_CODE_SHARE makes ShareFragment.pubTo send these bitmaps as an image
				// message.
				mActivity.pushFragment(ShareFragment.class, R.id.play_push_stack, data, true, ShareFragment.SHARE_CODE_SHARE);
				
				MobclickAgent.onEvent(getContext(), "event_guess_share_subject", String.format("%d", mSubjectId));
			}
		});
		
		SimpleButton next = (SimpleButton) viewGroup.findViewById(R.id.btn_succ_next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextQuestion();
			}
		});
	}
	
	private void nextQuestion() {
		CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
		// Pops this screen first, then asks the game activity to move to the next subject.
		mActivity.popTopFragment();
		CGGameActivity.INSTANCE.next();
		
		MobclickAgent.onEvent(getContext(), "event_guess_subject_next");
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.succ_fragment;
	}
	
	@Override
	public boolean onBackPressed() {
		// Back does the same as the next button, so leaving this screen always advances the game.
		nextQuestion();
		return false;
	}
}
