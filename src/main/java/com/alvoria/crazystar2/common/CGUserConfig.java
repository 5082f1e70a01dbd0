/*
 * Player progress kept in SharedPreferences: coin balance, current answer index, highest index
 * reached, per-subject answer details and a game-completed flag. Each instance loads all of these
 * values in its constructor, so config and restore both return a freshly loaded copy. Changes stay
 * in memory until save writes coin, indexes and the answer map back; operateCoin, resetCoin and
 * reset call save themselves, but setAnsIndex, setAnswerIndex and fetchAnswerInfo do not.
 * setGameCompleted commits its flag at once.
 */
package com.alvoria.crazystar2.common;

import com.alvoria.crazystar2.activity.CGGameActivity;
import com.alvoria.sdk.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.simple.JSONValue;

public class CGUserConfig {
	public int coin;
		
	private int mAnsIndex;
	private int mAnsCount;
	
	/**
	 * Keyed "subject_<index>", each value a map of that subject's answer details; it goes out to
	 * JSON in save and comes back from JSON in init.
	 */
	private HashMap mAnsInfo;
	private Boolean mGameCompleted;
	
	public CGUserConfig() {
		init();
	}
	
	private void init() {
		coin = PreferenceUtils.getPreferences().getInt(CGConsts.PREFERENCE_COIN, CGConsts.COIN_INIT);
		mAnsIndex = PreferenceUtils.getPreferences().getInt(CGConsts.PREFERENCE_ANS_INDEX, 0);
		mAnsCount = PreferenceUtils.getPreferences().getInt(CGConsts.PREFERENCE_ANS_COUNT, 0);
		
		String jsonInfo = PreferenceUtils.getPreferences().getString(CGConsts.PREFERENCE_ANS_INFO, "");
		if (jsonInfo.equals("") || jsonInfo == null) {
			mAnsInfo = new HashMap();
		}
		
		// Text that fails to parse gives null, which falls back to an empty map below.
		mAnsInfo = (HashMap)JSONValue.parse(jsonInfo);
		if (mAnsInfo == null) {
			mAnsInfo = new HashMap();
		}
		
		mGameCompleted = PreferenceUtils.getPreferences().getBoolean(CGConsts.GAME_COMPLETED, false);
	}
	
	/**
	 * 生成用户配置文件信息
	 * @return
	 */
	public static CGUserConfig config() {
		return new CGUserConfig();
	}
	
	public static CGUserConfig restore() {
		return new CGUserConfig();
	}
	
	/**
	 * 未解题的答案Index
	 * @return AnsIndex;
	 */
	public int ansIndex() {
		return mAnsIndex;
	}
	
	/**
	 * 设置答案索引
	 * @param index
	 */
	public void setAnsIndex(int index) {
		mAnsIndex = index;
	}
	
	/**
	 * 获取当前解题数量
	 * @return AnsCount
	 */
	public int ansCount() {
		return mAnsCount;
	}
	
	/**
	 * 操作金币
	 * @param val Coin
	 * @return 操作结果
	 */
	public Boolean operateCoin(int val) {
		Boolean ret;
		
		// A spend larger than the balance is rejected, and so is any gain after the game is
		// completed. With coin 250, val -300 fails and val -250 leaves 0. A zero val always
		// succeeds and still saves.
		if (! ((val < 0 && coin < Math.abs(val)) || (mGameCompleted && val > 0))) {
			coin += val;
			
			// The on-screen coin count is refreshed only while the game activity instance exists;
			// the balance is saved either way.
			if (CGGameActivity.INSTANCE != null)
				CGGameActivity.INSTANCE.setCoin();
			
			save();
			
			ret = true;
		} else {
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * 重置Coin的数量
	 * @param coin 数值
	 */
	public void resetCoin(int coin) {
		// Zero or negative amounts are ignored. Unlike operateCoin, this replaces the balance even
		// after the game is completed.
		if (coin > 0) {
			this.coin = coin;

			if (CGGameActivity.INSTANCE != null)
				CGGameActivity.INSTANCE.setCoin();
			
			save();
		}
	}
	
	/**
	 * 通过选题的下标，获取对应的答案信息
	 * @param index 答案位置
	 */
	public HashMap fetchAnswerInfo(int index) {
		String key = "subject_" + String.valueOf(index);
		
		HashMap info;
		
		// A missing entry is created and put into mAnsInfo, so callers can fill the returned map
		// in place; it reaches preferences only on a later save.
		if (! mAnsInfo.containsKey(key)) {
			info = new HashMap();
			mAnsInfo.put(key, info);
		} else {
			info = (HashMap)mAnsInfo.get(key);
		}
		
		return info;
	}
	
	/**
	 * 通过答案的位置设置答案的相关信息
	 * @param answerIndex 答案位置
	 */
	public void setAnswerIndex(int answerIndex) {
		// Raising the index also raises mAnsCount, so ansCount tracks the highest index set. With
		// count 4, index 6 gives count 6, and moving back to 2 leaves count at 6.
		if (mAnsIndex != answerIndex) {
			mAnsIndex = answerIndex;
			
			if (mAnsIndex > mAnsCount)
				mAnsCount = mAnsIndex;
		}
	}
	
	/**
	 * 判断当前是否处于结束状态
	 * @return Boolean
	 */
	public Boolean ansComplete() {
		// True when the current index is at or past the highest recorded one, such as index 6 with
		// count 6.
		return mAnsIndex >= mAnsCount ? true : false;
	}
	
	/**
	 * 重置当前游戏的记录
	 */
	public void reset() {
		
		// Only the "deletes" and "tips" entries of each subject are cleared; coins, indexes and
		// the completed flag stay as they are.
		Iterator it = mAnsInfo.keySet().iterator();
		
		while (it.hasNext()) {
			String key = (String)it.next();
			HashMap obj = (HashMap)mAnsInfo.get(key);
			
			obj.remove("deletes");
			obj.remove("tips");
		}
		
		save();
	}
	
	/**
	 * Committed immediately and apart from save; from then on operateCoin rejects every gain.
	 */
	public void setGameCompleted() {
		mGameCompleted = true;
		
		PreferenceUtils.getEditor().putBoolean(CGConsts.GAME_COMPLETED, true).commit();
	}
	
	public Boolean GameComplete() {
		return mGameCompleted;
	}
	
	/**
	 * 保存当前玩家信息
	 */
	public void save() {
		PreferenceUtils.getEditor().putInt(CGConsts.PREFERENCE_COIN, coin).commit();
		PreferenceUtils.getEditor().putInt(CGConsts.PREFERENCE_ANS_INDEX, mAnsIndex).commit();
		PreferenceUtils.getEditor().putInt(CGConsts.PREFERENCE_ANS_COUNT, mAnsCount).commit();
		PreferenceUtils.getEditor().putString(CGConsts.PREFERENCE_ANS_INFO, JSONValue.toJSONString(mAnsInfo)).commit();
	}
}
