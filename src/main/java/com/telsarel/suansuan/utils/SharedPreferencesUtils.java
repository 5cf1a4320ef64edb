/*
 * Wraps one private SharedPreferences file of the activity held by the cocos2d director and keeps
 * a single editor for the wrapper's lifetime. Every put or remove commits immediately. Missing
 * keys read as -1 from getInt and 0 from getLong.
 */
package com.telsarel.suansuan.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import org.cocos2d.nodes.CCDirector;

/**
 * 
 * Around the acquisition and update of SharedPreferences.
 *
 */
public class SharedPreferencesUtils {

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private String prefsName = "SharedData";

	public SharedPreferencesUtils() {
		// The director must already hold an activity; this constructor uses the file name
		// SharedData.
		prefs = CCDirector.sharedDirector().getActivity()
				.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		editor = prefs.edit();

	}

	public SharedPreferencesUtils(String prefsName) {
		prefs = CCDirector.sharedDirector().getActivity()
				.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public int getInt(String name) {
		return prefs.getInt(name, -1);
	}

	public void putInt(String name, int value) {
		editor.putInt(name, value);
		editor.commit();
	}
	
	public void putLong(String name, long value) {
		editor.putLong(name, value);
		editor.commit();
	}

	public long getLong(String name) {
		long recordT = prefs.getLong(name, Long.valueOf("0"));
		return recordT;
	}

	public void remove(String name) {
		editor.remove(name);
		editor.commit();
	}
}
