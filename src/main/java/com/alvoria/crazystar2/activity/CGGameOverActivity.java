package com.alvoria.crazystar2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvoria.crazystar2.R;
import com.alvoria.crazystar2.common.CGConsts;
import com.alvoria.crazystar2.common.CGGlobalVars;
import com.alvoria.crazystar2.common.CGUserConfig;
import com.alvoria.crazystar2.subject.CGSubjectManager;
import com.alvoria.sdk.utils.AnimationUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Shown after the last subject: the game is marked completed and play goes back to the first
 * subject, keeping the coins.
 */
public class CGGameOverActivity extends CGBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_over);

		CGUserConfig config = CGGlobalVars.getInstance().userConfig();
		config.setGameCompleted();
		config.reset();
		config.setAnsIndex(0);
		config.save();
		// The last subject is in play, so the next one is the first.
		CGSubjectManager.getInstance().next();

		findViewById(R.id.btn_replay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
				MobclickAgent.onEvent(getBaseContext(), CGConsts.EVENT_GUESS_REPLAY);
				if (CGGameActivity.INSTANCE != null) CGGameActivity.INSTANCE.finish();
				AnimationUtil.startActivity(CGGameOverActivity.this, new Intent(CGGameOverActivity.this, CGGameActivity.class), 3);
				finish();
			}
		});
	}
}
