/*
 * Keeps one process-wide instance holding the preferences file where the last server address
 * reported by check-in is stored and read back.
 */
package com.telsarel.suansuan.net.netcontroll;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSetting {
	
	private static AppSetting instance;
	private SharedPreferences prefs ;
	
	public static AppSetting getInstance() {
		if(instance==null) {
			instance = new AppSetting();
		}
		return instance;
	}

	private AppSetting() {
		
	}
	

	/**
	 * Must run before either accessor, since prefs is only assigned here.
	 */
	public void init(Context ctx) {
		prefs = ctx.getSharedPreferences("cn.telsarel.suansuan1280", Context.MODE_PRIVATE);
	}

	
	public void saveCurrentIp( String ip) {
		prefs.edit().putString("_key_current_ip", ip).commit();
	}
	
	public String getCurrentIp() {
		return prefs.getString("_key_current_ip", "");
	}
}
