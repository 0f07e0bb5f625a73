/*
 * Keeps app state in a private SharedPreferences store named "mark": the last app version code,
 * touch-state flags for the tab host, list and player, an init flag, and the time of the last More
 * Apps refresh. Each setter writes one key and commits it before returning. Each getter reads its
 * key and falls back to false, -1 or 0 when the key is absent. isUpdateMoreApps is only meaningful
 * if setUpdateMoreAppsTime is called after each successful refresh.
 */
package com.pelvivel.radio.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

public class SharedHelp {
	private SharedPreferences sp;

	public SharedHelp(Context context) {
		sp = context.getSharedPreferences("mark", Context.MODE_PRIVATE);
	}

	/**
	 * 存储当前程序的版本号，可以用来升级数据库
	 */
	public void setAppVersionCode(int version) {
		// commit() writes to disk synchronously, so a read right after this call sees the new
		// value.
		sp.edit().putInt("version", version).commit();
	}

	/**
	 * 判断是否需要升级数据库，只要版本更新就可升级数据库
	 */
	public boolean isUpdateDatabase(int newAppVersion) {
		// When no version has been stored, the default -1 differs from any real version code, so
		// the first run reports that an upgrade is needed.
		int oldAppVersion = sp.getInt("version", -1);
		Log.e("app version: ", oldAppVersion + " => " + newAppVersion);
		
		// Any difference counts, a lower version included; for example, stored 3 with new 4 gives
		// true, and stored 4 with new 4 gives false.
		return newAppVersion != oldAppVersion;
	}

	/**
	 * TabHost的selector状态：Un Press为false，Press为true
	 */
	public void setTabHostPressFinger(boolean isPressFinger) {
		Editor editor = sp.edit();
		editor.putBoolean("isTabHostPressFinger", isPressFinger).commit();
	}

	public boolean isTabHostPressFinger() {
		return sp.getBoolean("isTabHostPressFinger", false);
	}

	/**
	 * TabHost的selector状态：Un Move为false，Move为true
	 */
	public void setTabHostMoveFinger(boolean isMoveFinger) {
		Editor editor = sp.edit();
		editor.putBoolean("isTabHostMoveFinger", isMoveFinger).commit();
	}

	public boolean isTabHostMoveFinger() {
		return sp.getBoolean("isTabHostMoveFinger", false);
	}
	
	/**
	 * List的selector状态：Un Press为false，Press为true
	 */
	public void setListPressFinger(boolean isPressFinger) {
		Editor editor = sp.edit();
		editor.putBoolean("isListPressFinger", isPressFinger).commit();
	}

	public boolean isListPressFinger() {
		return sp.getBoolean("isListPressFinger", false);
	}
	
	/**
	 * List的selector状态：Un MOVE为false，MOVE为true
	 */
	public void setListMoveFinger(boolean isMoveFinger) {
		Editor editor = sp.edit();
		editor.putBoolean("isListMoveFinger", isMoveFinger).commit();
	}

	public boolean isListMoveFinger() {
		return sp.getBoolean("isListMoveFinger", false);
	}
	
	/**
	 * Player的selector状态：Un MOVE为false，MOVE为true
	 */
	public void setPlayerMoveFinger(boolean isMoveFinger) {
		Editor editor = sp.edit();
		editor.putBoolean("isPlayerMoveFinger", isMoveFinger).commit();
	}

	public boolean isPlayerMoveFinger() {
		return sp.getBoolean("isPlayerMoveFinger", false);
	}

	public boolean isInit() {
		return sp.getBoolean("isInit", false);
	}

	public void setInit(boolean isInit) {
		sp.edit().putBoolean("isInit", isInit).commit();
	}

	/**
	 * 判断是否超过一天没更新More Apps
	 */
	public boolean isUpdateMoreApps() {
		long currentTime = System.currentTimeMillis();
		long oldTime = getUpdateMoreAppsTime();
		// One day in milliseconds: 24*60*60*1000 = 86,400,000, which fits in an int before it is
		// widened to long.
		long updateTime = 24 * 60 * 60 * 1000;
		// If no time has been stored, the default 0 makes the difference the whole current epoch
		// time, so the first check is always true.
		return currentTime - oldTime > updateTime;
	}

	public long getUpdateMoreAppsTime() {
		return sp.getLong("updateMoreAppsTime", 0);
	}

	public void setUpdateMoreAppsTime() {
		long time = System.currentTimeMillis();
		sp.edit().putLong("updateMoreAppsTime", time).commit();
	}
}
