/*
 * Singleton that reads the distribution channel name once from the application's manifest
 * meta-data and caches it, and maps channel names to their position in a fixed list.
 * isCommonChannel treats two listed channels as special.
 */
package com.alvoria.crazystar2.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alvoria.crazystar2.activity.CGApplication;

import java.util.ArrayList;
import java.util.Arrays;

public class Channel {
	private static Channel mInstance;
	private String mChannel;
	/**
	 * Order matters: getIndex returns the position in this array, so "m360" gives 1. Appending
	 * keeps existing indexes, while inserting shifts every later one.
	 */
	private String[] mChannels = {"goapk", "m360", "Google Play", "nduo", "gfan", "appchina", "small", "163", "ant",
			"baidu", "kaixin", "weibo", "kxad", "paste", "kxgame", "kxwap", "m91", "hiapk", "qq", "wandou", "change",	// 20
			"kx1", "kx2", "kx3", "Music Adv", "mm"};
	
	private ArrayList<String> mChannelList = new ArrayList<String>();
	
	public static synchronized Channel getInstance() {
		if (mInstance == null) {
			mInstance = new Channel();
		}
		
		return mInstance;
	}
	
	private Channel() {
		mChannelList.addAll(Arrays.asList(mChannels));
	}
	
	/**
	 * get the Channel from the manifest,"UMENG_CHANNEL"
	 * @return String channelName
	 */
	public String channel() {
		// The manifest is read only while no non-empty name is cached, so a failed lookup leaves
		// mChannel null and is tried again on the next call.
		if (TextUtils.isEmpty(mChannel)) {
			Context ctx = CGApplication.INSTANCE;
			PackageManager packageManager = ctx.getPackageManager();
			
			try {
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
				// If the application has no meta-data bundle this throws, the catch below swallows
				// it, and the method returns null.
				mChannel = applicationInfo.metaData.getString("UMENG_CHANNEL");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return mChannel;
	}
	
	/**
	 * Index of the channel in the known channel list, or -1 if unknown
	 * @param channel
	 * @return
	 */
	public int getIndex(String channel) {
		int ret = -1;
		
		if (mChannelList != null && mChannelList.size() > 0) {
			if (mChannelList.contains(channel)) {
				ret = mChannelList.indexOf(channel);
			}
		}
		
		return ret;
	}
	
	public Boolean isCommonChannel() {
		String channel = channel();
		
		// Only these two names count as non-common; any other name, including one not in the list,
		// gives true.
		if (channel.equals("m360") || channel.equals("mm")) {
			return false;
		}
		
		return true;
	}
}
