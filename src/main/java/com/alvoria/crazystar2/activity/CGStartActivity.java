/*
 * Runs the game's start screen, with buttons for playing, inviting friends, toggling sound and
 * opening an offers wall, plus a tip showing the current question number. onCreate stores itself
 * in INSTANCE, wires the buttons, starts the application data, starts the push service if it is
 * not running, hides the ad button and coin icon, and asks Umeng for an update. The sound button
 * reads and writes the shared sound flag in CGGlobalVars. register() sets up the YouMi wrapper at
 * most once per activity instance, guarded by mInit.
 */
package com.alvoria.crazystar2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.crazystar2.R;
import com.alvoria.crazystar2.adv.YouMi;
import com.alvoria.crazystar2.common.CGConsts;
import com.alvoria.crazystar2.common.CGGlobalVars;
import com.alvoria.crazystar2.common.Channel;
import com.alvoria.crazystar2.fragment.ShareFragment;
import com.alvoria.crazystar2.service.PushService;
import com.alvoria.crazystar2.subject.CGSubjectManager;
import com.alvoria.crazystar2.utils.ServiceUtil;
import com.alvoria.sdk.ui.SimpleButton;
import com.alvoria.sdk.utils.AnimationUtil;
import com.alvoria.sdk.utils.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
* Class CGStartActivity:游戏首界面
* 
*/
public class CGStartActivity extends CGBaseActivity {
	/**
	 * Set to the newest start activity in onCreate and not cleared anywhere in this class.
	 */
	public static CGStartActivity INSTANCE;

	private TextView titleTip;
	private SimpleButton startButton;
	private SimpleButton inviteButton;
	private SimpleButton advButton;
	private SimpleButton soundButton;
	/**
	 * Read in initialize from the "adv_award_gived" preference, defaulting to false; while false
	 * the ad button shows the "+20" coin label.
	 */
	private Boolean  mAdvAward;
	/**
	 * Guards register() so YouMi registration and the user id are set only once per activity
	 * instance.
	 */
	private Boolean mInit = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		INSTANCE = this;
		UmengUpdateAgent.update(this);
		// Must run after setContentView, because it looks up the views of that layout.
		initialize();		
		// 初始化数据
		CGApplication.INSTANCE.start();
		startService(getBaseContext());
		if (Channel.getInstance().channel().equals("goapk")) {
	        findViewById(R.id.btn_start_adv).setVisibility(View.INVISIBLE);
	        findViewById(R.id.adv_coin).setVisibility(View.INVISIBLE);
		}
        findViewById(R.id.btn_start_adv).setVisibility(View.INVISIBLE);
        findViewById(R.id.adv_coin).setVisibility(View.INVISIBLE);
		checkUpdateNewVersion();
	}	
	
	/**
	 * YouMi is set up only when this method is called; its show methods rely on that setup.
	 */
	public void register() {
		if( !mInit) {
			YouMi.getInstance(this).register();
			// An empty or null uid makes YouMi fall back to its fixed default id.
			YouMi.getInstance(this).setUserUnique(CGGlobalVars.getInstance().uid());
			mInit = true;
		}
	}
	
	private void startService(Context context) {
		// Matches by the full class name string, so renaming PushService without updating this
		// string means the check never matches and startService runs on every launch.
		boolean runned = ServiceUtil.isServiceRunning(context, "com.alvoria.crazystar2.service.PushService");
		if (!runned) {
			Intent serviceintent = new Intent(context, PushService.class);
			context.startService(serviceintent);
		}
	}
	
	private void initialize() {
		titleTip = (TextView) findViewById(R.id.cur_question_tip_text);
		
		// 进入游戏按钮
		startButton = (SimpleButton) findViewById(R.id.btn_start_start);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getBaseContext(), "event_guess_play");
				// 播放进入游戏音效
				CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
				
				// 前往游戏
				Intent intent = new Intent(CGStartActivity.this, CGGameActivity.class);
				AnimationUtil.startActivity(CGStartActivity.this, intent, 3);
			}
		});
		
		// 邀请好友按钮
		inviteButton = (SimpleButton) findViewById(R.id.btn_start_invite);
		inviteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
				// Shows ShareFragment in the start_push_stack container with the invite share
				// code.
				pushFragment(ShareFragment.class,R.id.start_push_stack, null, true, ShareFragment.SHARE_CODE_INVITE);
				MobclickAgent.onEvent(getBaseContext(), "event_guess_share_invite");
			}
		});
		
		// 设置声音按钮
		soundButton = (SimpleButton) findViewById(R.id.btn_start_sound);
		setSoundBtnText();
		soundButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 播放切换声音按钮音
				CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
				
				// 切换声音
				Boolean soundOn = CGGlobalVars.getInstance().soundOn();
				if (soundOn) {
				    ((TextView)v).setText(R.string.start_sound_off);
				    MobclickAgent.onEvent(getBaseContext(), "event_guess_sound_on", "0"); 
				} else {
					((TextView)v).setText(R.string.start_sound_on);
					MobclickAgent.onEvent(getBaseContext(), "event_guess_sound_on", "1"); 
				}
				// Flips the flag after the label, so both use the same value read above.
				CGGlobalVars.getInstance().setSoundOn(soundOn ? false : true);
			}
		});
		
		mAdvAward = PreferenceUtils.getPreferences().getBoolean("adv_award_gived", false);
		// 查看广告按钮
		advButton = (SimpleButton) findViewById(R.id.btn_start_adv);
		
		// On the "mm" channel the button is removed from the layout and gets no click listener.
		if (Channel.getInstance().channel().equals("mm")) {
			advButton.setVisibility(View.GONE);
		} else {
			if( !mAdvAward ) {
				// The reward label is the tip string with " +20" appended.
				String text = this.getString(R.string.start_adv_tip) + " +20";
				ImageView iView = (ImageView)findViewById(R.id.adv_coin);
				iView.setVisibility(View.VISIBLE);
				advButton.setText(text);
			}
			
			advButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					YouMi.getInstance(CGStartActivity.this).show();
					MobclickAgent.onEvent(CGStartActivity.this.getBaseContext(), "event_guess_btn_adv");
				}
			});
		}
		
	}
	
	/**
	 * Labels the button with the current state, unlike the click handler, which labels the state
	 * after toggling.
	 */
	private void setSoundBtnText() {
		Boolean soundOn = CGGlobalVars.getInstance().soundOn();
		if (soundOn) {
		    soundButton.setText(R.string.start_sound_on);
		} else {
		    soundButton.setText(R.string.start_sound_off);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Refreshes the question tip each time the screen starts.
		setTitle();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		setTitle();
	}
	
	private void setTitle() {
		String formatTip = getString(R.string.cur_question_tip);
		// The index is shown plus one, so an index of 0 is displayed as 1.
		String tip = String.format(formatTip, CGSubjectManager.getInstance().currentIndex()+1);
		titleTip.setText(tip);
	}
	
	private void checkUpdateNewVersion() {
		UmengUpdateAgent.update(this);
		
		// Every status falls to the default branch, so update results trigger no action here.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
		    @Override
		    public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {                           
		        switch (updateStatus) {
					default:
					    break;
				}      
		    }
		});		
	}
}
