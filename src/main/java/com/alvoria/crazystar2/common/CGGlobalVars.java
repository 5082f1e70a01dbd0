/*
 * Process-wide singleton holding the logged-in user, the persisted player config, the sound
 * settings and a SoundManager. Construction restores CGUserConfig, loads four game sounds and
 * reads the sound flag and verify token from preferences. setUser is fed either by
 * initUserWithCache from cached account data or, when the cache has no uid, by Initializer after
 * it fetches the account from the server. Playback goes through playSound, which does nothing
 * while sound is off.
 */
package com.alvoria.crazystar2.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.provider.Settings;
import android.text.TextUtils;

import com.alvoria.crazystar2.R;
import com.alvoria.crazystar2.activity.CGApplication;
import com.alvoria.sdk.net.KXBaseData;
import com.alvoria.sdk.net.KXDataManager;
import com.alvoria.sdk.utils.KXJson;
import com.alvoria.sdk.utils.PreferenceUtils;
import com.alvoria.sdk.utils.SoundManager;

public class CGGlobalVars {

	private static CGGlobalVars mInstance = null;

	/**
	 * Static, but assigned in the constructor; loadSound uses it as the modulus when it derives
	 * priorities.
	 */
	private static int mMusicMax;
	private Boolean mSinaOpen = false;
	
	private SoundManager mSoundManager;

	private CGUserConfig mUserConfig;
	
	private KXJson mCurUser;
	
	private String mUid;
	private Boolean mSoundOn;
	private String mVerify;
	
	private String mUdid;

	/**
	 * 获取CGGlobalVars的实例
	 * 
	 * @return CGGlobalVars
	 */
	public static synchronized CGGlobalVars getInstance() {
		if (mInstance == null) {
			mInstance = new CGGlobalVars();
		}
		return mInstance;
	}

	/**
	 * Uses CGApplication.INSTANCE and the preferences, so the singleton must not be requested
	 * before the application object exists.
	 */
	public CGGlobalVars() {
		mMusicMax = 10;

		mUserConfig = CGUserConfig.restore();

		if (mUserConfig == null) {
			mUserConfig = CGUserConfig.config();
		}
		
		// Saving at once writes the defaults of a fresh config, such as COIN_INIT coins, to
		// preferences on first launch.
		mUserConfig.save();
		
		mSoundManager = new SoundManager(CGApplication.INSTANCE);		
		loadGameSound();
		
		// Sound defaults to on when the preference was never written.
		mSoundOn = PreferenceUtils.getPreferences().getBoolean(CGConsts.PREFERENCE_SOUND, true);
		
		// An empty string means no verify token yet; setUser stores the first one the server
		// sends.
		mVerify = PreferenceUtils.getPreferences().getString(CGConsts.KEY_VERIFY, "");
	}

	public String verify() {
		return mVerify;
	}
	
	public String AppName() {
		return "star";
	}
	
	public Boolean sina() {
		return mSinaOpen;
	}
	
	public String UDID() {
		// The Android ID is read only while the cached value is null or empty, so later calls
		// reuse it.
		if (TextUtils.isEmpty(mUdid)) {
			mUdid = Settings.Secure.getString(CGApplication.INSTANCE.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		
		return mUdid;
	}
	
	/**
	 * 重置声音播放器
	 */
	public void resetSoundPool() {
		// Loads the four game sounds again after the pool reset, the same way the constructor
		// does.
		mSoundManager.resetPool();
		loadGameSound();
	}

	/**
	 * 设置所需登录的用户
	 * @param user 登陆所返回的用户JSON
	 */
	public void setUser(KXJson user) {
		mCurUser = user;
		// A null user leaves uid as the string "0" and returns before the verify token or share
		// flag is touched.
		mUid = "0";
		if (mCurUser != null) {
			mUid = mCurUser.getStringForKey("uid");
		}
		
		if (user == null) {
			return;
		}
		
		// The verify token is stored once: a value already held, from preferences or an earlier
		// call, is never replaced.
		if (TextUtils.isEmpty(mVerify) && user.containsKey("verify")) {
			mVerify = user.getStringForKey("verify");
			PreferenceUtils.getEditor().putString(CGConsts.KEY_VERIFY, mVerify).commit();
		}
		
		// mSinaOpen turns true when entry "3" of the user's "sina" object is present and is
		// neither "0" nor empty; nothing in this class sets it back to false.
		if (user.containsKey("sina")) {
			String value = user.getJsonForKey("sina").getStringForKey("3");
			
			if (value != null && !(value.equals("0") || value.equals(""))) {
				mSinaOpen = true;
			}
		}
	}
	
	/**
	 * 获取已登录的用户信息JSON
	 * @return KXJson
	 */
	public KXJson getUser() {
		return mCurUser;
	}
	
	/**
	 * 获取已登陆用户的uid
	 * @return String UID:注意String类型TAG
	 */
	public String uid() {
		return mUid;
	}

	/**
	 * 获取用户配置
	 * @return CGUserConfig
	 */
	public CGUserConfig userConfig() {
		return mUserConfig;
	}
	/**
	 * 判断当前游戏是否处于响铃模式
	 * @return Boolean 
	 */
	public Boolean soundOn() {
		return mSoundOn;
	}
	
	/**
	 * 设置游戏的响铃状态
	 * @param isOn
	 */
	public void setSoundOn(Boolean isOn) {
		mSoundOn = isOn;
		
		PreferenceUtils.getEditor().putBoolean(CGConsts.PREFERENCE_SOUND, isOn).commit();
	}
	
	/**
	 * 播放音乐
	 * @param ctx 上下文
	 * @param ID 音乐id
	 * @param plistener 音乐准备完毕的事件
	 * @param mcListener 音乐播放完毕的事件
	 */
	public void createMusic(Context ctx, int ID, MediaPlayer.OnPreparedListener plistener, MediaPlayer.OnCompletionListener mcListener) {
		mSoundManager.createMusic(ctx, ID, plistener, mcListener);
	}
	
	/**
	 * 异步播放音乐
	 * @param ctx 
	 * @param url 音乐地址
	 * @param plistener 音乐准备完毕的事件
	 * @param mcListener 音乐播放完毕的事件
	 */
	public void createMusicAsync(Context ctx, String url, MediaPlayer.OnPreparedListener plistener, MediaPlayer.OnCompletionListener mcListener) {
		mSoundManager.createMusicAsync(ctx, url, plistener, mcListener);
	}
	
	/**
	 * 播放声音
	 * @param ID 
	 * @param loop 次数
	 */
	public void playSound(int ID, int loop) {
		// Checked at play time, so effects requested while sound is off are dropped rather than
		// queued.
		if (mSoundOn)
			mSoundManager.play(ID, loop);
	}
	
	/**
	 * 根据id加载声音文件
	 * @param raw 在Resource raw目录下的声音文件ID, eg: loadSound(R.raw.sound)
	 * @return
	 */
	public int loadSound(int raw) {
		// Each call takes the next SOUND id from IDGenerator (0, 1, 2, ...) and maps it to a
		// priority from 4 to 13: with mMusicMax at 10, id 12 gives 12 % 10 + 4 = 6.
		int id = IDGenerator.getInstance().newId(IDGenType.SOUND);
		
		int priority = (id % mMusicMax) + 4;
		
		return mSoundManager.loadSfx(raw, priority);
	}
	
	/**
	 * 取消加载声音文件
	 * @param ID
	 */
	public void unLoadSound(int ID) {
		mSoundManager.unLoadSfx(ID);
	}
	
	/**
	 * 设置声音完毕事件监听器
	 * @param listener
	 */
	public void setSoundLoadListsner(SoundPool.OnLoadCompleteListener listener) {
		mSoundManager.setLoadCompleteListener(listener);
	}
	
	/**
	 * 初始化本地用户数据
	 */
	public KXJson initUserWithCache() {
		// A cached account counts only if it has a uid. Otherwise a server request starts and null
		// is returned at once, and Initializer's success callback sets the user later.
		KXBaseData accountData = KXDataManager.getInstance().getDataForCategory("CGDataAccount");

		KXJson retData = null;
		
		if (accountData != null) {
			KXJson jsonData = accountData.getKXJsonObjectForDataId(DataIdType.UserAccount.getValue());
			if (jsonData != null && jsonData.containsKey("uid")) {
				retData = jsonData;
			}
		}

		if (retData != null) {
			setUser(retData);
		} else {
			Initializer.getInstance().getAccountFromServer();
		}
		
		return retData;
	}
	
	/**
	 * 停止背景音乐的播放
	 */
	public void stopMusic() {
		mSoundManager.stopMediaPlayer();
	}
	
	/**
	 * 释放声音管理器的资源
	 */
	public void release() {
		mSoundManager.release();
	}
	
	/**
	 * Passes each raw resource with its CGConsts sound slot (0 to 3) as the second loadSfx
	 * argument, whereas loadSound passes a computed priority there.
	 */
	private void loadGameSound() {
		mSoundManager.loadSfx(R.raw.answer_clear, CGConsts.SOUND_ANSWER_CLEAR);
		mSoundManager.loadSfx(R.raw.answer_succ, CGConsts.SOUND_ANSWER_SUCC);		
		mSoundManager.loadSfx(R.raw.button_answer_click, CGConsts.SOUND_BUTTON_ANSWER_CLICK);
		mSoundManager.loadSfx(R.raw.button_key_click, CGConsts.SOUND_BUTTON_KEY_CLICK);
	}
}
