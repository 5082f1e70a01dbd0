// Stand-in for the maker's SDK (com.alvoria.sdk): sound effects in a SoundPool under the caller's keys, music in a MediaPlayer.
package com.alvoria.sdk.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundManager {
	private final Context mContext;
	private SoundPool mPool;
	private SoundPool.OnLoadCompleteListener mLoadListener;
	private final SparseIntArray mSounds = new SparseIntArray();
	private MediaPlayer mMediaPlayer;

	public SoundManager(Context context) {
		mContext = context;
		mPool = newPool();
	}

	@SuppressWarnings("deprecation")
	private SoundPool newPool() {
		SoundPool pool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
		if (mLoadListener != null) pool.setOnLoadCompleteListener(mLoadListener);
		return pool;
	}

	/** Loads a raw sound under the caller's key and returns that key. */
	public int loadSfx(int raw, int key) {
		mSounds.put(key, mPool.load(mContext, raw, 1));
		return key;
	}

	public void play(int key, int loop) {
		int soundId = mSounds.get(key, 0);
		if (soundId != 0) mPool.play(soundId, 1f, 1f, 1, loop, 1f);
	}

	public void unLoadSfx(int key) {
		int soundId = mSounds.get(key, 0);
		if (soundId != 0) {
			mPool.unload(soundId);
			mSounds.delete(key);
		}
	}

	public void resetPool() {
		mPool.release();
		mSounds.clear();
		mPool = newPool();
	}

	public void setLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
		mLoadListener = listener;
		mPool.setOnLoadCompleteListener(listener);
	}

	public void createMusic(Context ctx, int rawId, MediaPlayer.OnPreparedListener prepared, MediaPlayer.OnCompletionListener completion) {
		stopMediaPlayer();
		mMediaPlayer = MediaPlayer.create(ctx, rawId);
		if (mMediaPlayer == null) return;
		mMediaPlayer.setOnCompletionListener(completion);
		if (prepared != null) prepared.onPrepared(mMediaPlayer);
	}

	public void createMusicAsync(Context ctx, String url, MediaPlayer.OnPreparedListener prepared, MediaPlayer.OnCompletionListener completion) {
		stopMediaPlayer();
		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.setOnPreparedListener(prepared);
			mMediaPlayer.setOnCompletionListener(completion);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			stopMediaPlayer();
		}
	}

	public void stopMediaPlayer() {
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.stop();
			} catch (IllegalStateException e) {
				// not started yet
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	public void release() {
		stopMediaPlayer();
		mPool.release();
		mSounds.clear();
	}
}
