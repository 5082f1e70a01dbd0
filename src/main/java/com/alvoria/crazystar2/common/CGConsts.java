/*
 * Shared keys and numbers: the preference key names that CGGlobalVars and CGUserConfig read and
 * write, event name strings, the sound slot ids passed to SoundManager by
 * CGGlobalVars.loadGameSound, coin amounts, and the host suffix that Initializer hands to
 * CGEnvironment.init.
 */
package com.alvoria.crazystar2.common;

public final class CGConsts {
	public static final String LAST_LOGIN_DATE = "last_login";
	public static final String PREFERENCE_GUIDE_KEY = "p_guide";

	/**
	 * CGUserConfig.save stores the coin balance, current answer index, highest index reached and
	 * the per-subject answer map (as a JSON string) under these keys; CGGlobalVars keeps the sound
	 * flag under PREFERENCE_SOUND.
	 */
	public static final String PREFERENCE_COIN = "p_coin";
	public static final String PREFERENCE_ANS_INDEX = "p_ansindex";
	public static final String PREFERENCE_ANS_COUNT = "p_anscount";
	public static final String PREFERENCE_ANS_INFO = "p_ansinfo";
	public static final String PREFERENCE_SOUND = "p_sound";
	/**
	 * CGGlobalVars reads the stored verify token from this key when it is constructed, and writes
	 * it in setUser only while no token is held yet.
	 */
	public static final String KEY_VERIFY = "game_verify";
	
	public static final String KEY_NOTIFY_SUBJECT_NEXT = "key_notify_subject_next";
	public static final String KEY_NOTIFY_SUBJECT_REPLAY = "key_notify_subject_replay";
	public static final String KEY_NOTIFY_SUBJECT_SHARE = "key_notify_subject_share";
	
	/**
	 * Format pattern with one %d placeholder; String.format(SUBJECT_FILE_NAME, 3) yields
	 * subjects_3.json.
	 */
	public static final String SUBJECT_FILE_NAME = "subjects_%d.json";
	
	public static final String SUBJECTS_ZIP_NAME = "asz.000";
	public static final String SUBJECTS_ZIP_PASSWORD = "YOUR_ZIP_PASSWORD";
	
	public static final String KXSECRET_UPLOAD_DIR = "/crazystar2";
	public static final String KXSECRET_TEMP_CAMERA_PICTURE_FILENAME = "kxcrazystar_upload_tmp.jpg";
	
	public static final String MUSIC_URL_BASE = "http://img.game.example/baobei/music/";
	public static final String MUSIC_URL = "http://baby.game.example/star";
	
	/**
	 * CGUserConfig falls back to this coin balance when no coin preference has ever been stored.
	 */
	public static final int COIN_INIT = 3000;
	/**
	 * These hold the same values as DELETE_NEED_COIN and HINT_NEED_COIN further down.
	 */
	public static final int COIN_DEL_WORD = 200;
	public static final int COIN_TIPS_WORD = 300;
	
	/**
	 * Event name strings; each value is a distinct plain string, so code can compare them by
	 * value.
	 */
	public static final String EVENT_BIND_360_COMPLETE = "event_bind_360_complete";
	public static final String EVENT_PAY_360_COMPLETE = "event_pay_360_complete";
	public static final String EVENT_GUESS_PLAY = "event_guess_play";
	public static final String EVENT_GUESS_TIPS_FACE = "event_guess_tips_face";
	public static final String EVENT_GUESS_TIPS_FACE_BY_FACE = "event_guess_tips_face_By_face";
	public static final String EVENT_GUESS_BTN_ADV = "event_guess_btn_adv";
	public static final String EVENT_GUESS_BY_COIN = "event_guess_buy_coin";
	public static final String EVENT_GUESS_BY_COIN_CLICK = "event_guess_by_coin_click";
	public static final String EVENT_GUESS_BY_COIN_COMPLETED = "event_guess_by_coin_completed";
	public static final String EVENT_GUESS_BY_COIN_FAILED = "event_guess_by_coin_failed";
	public static final String EVENT_GUESS_SHARE_SUBJECT = "event_guess_share_subject";
	public static final String EVENT_GUESS_COMPLETE = "event_guess_complete";
	public static final String EVENT_GUESS_DELETE_WORD = "event_guess_delete_word";
	public static final String EVENT_GUESS_SUBJECT_NEXT = "event_guess_subject_next";
	public static final String EVENT_GUESS_SOUND_ON = "event_guess_sound_on";
	public static final String EVENT_GUESS_REPLAY = "event_guess_replay";
	public static final String EVENT_GUESS_SHARE_COMPLETE = "event_guess_share_completed";
	public static final String EVENT_GUESS_SHARE_SINA_COMPLETE = "event_guess_share_sina_complete";
	public static final String EVENT_GUESS_SHARE_INVITE = "event_guess_share_invite";
	public static final String EVENT_GUESS_SHARE_HELP = "event_guess_share_help";
	public static final String EVENT_GUESS_SHARE_HELP_FRIEND = "event_guess_share_help_friend";
	public static final String EVENT_GUESS_SHARE_HELP_TIMELINE = "event_guess_share_help_timeline";
	public static final String EVENT_GUESS_SHARE_AUTHORIZE_SINA = "event_guess_share_authorize_sina";
	public static final String EVENT_PAY_ANZHI_BEGIN = "event_pay_anzhi_begin";
	public static final String EVENT_PAY_ANZHI_SUCC = "event_pay_anzhi_succ";
	public static final String EVENT_PAY_ANZHI_FAIL = "event_pay_anzhi_fail";
	
	public static final String ADV_AWARD = "adv_award_gived";
	
	/**
	 * Values 0 to 3, passed one per raw sound resource as the second argument to
	 * SoundManager.loadSfx in CGGlobalVars.loadGameSound.
	 */
	public static final int SOUND_ANSWER_CLEAR = 0;
	public static final int SOUND_ANSWER_SUCC = 1;
	public static final int SOUND_BUTTON_ANSWER_CLICK = 2;
	public static final int SOUND_BUTTON_KEY_CLICK = 3;
	
	/**
	 * Unlike the other members it is not final, so it can be reassigned at runtime.
	 */
	public static int ID_DAILY_PUSH_NOTIFICATION = 10003;		///每日推送 ID
	
	public static final int DELETE_NEED_COIN = 200;
	public static final int HINT_NEED_COIN = 300;
	
	public static final String AUTHOR_MAIL = "author@mail.example";
	
	/**
	 * Preference key for the flag that CGUserConfig.setGameCompleted sets; once that flag is true,
	 * operateCoin refuses any positive amount.
	 */
	public static final String GAME_COMPLETED = "game_completed";
	
	/**
	 * Initializer.initEnv passes this to CGEnvironment.init, which puts it in place of the {ENV}
	 * placeholder in the API prefix.
	 */
	public static final String ENV_HOST = "001";


}
