/*
 * Returns one stable device identifier, checking in order the static cache, the "Identifier"
 * preferences, the telephony device id and the Wi-Fi MAC address.
 */
package com.telsarel.suansuan.net.netcontroll;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.cocos2d.nodes.CCDirector;

/** 固定的用户凭证*/
public class IdentifierUtil {
	public static String identifier = "";// 固定账号标示
	
	// 获取IMEI码，取不到时使用MAC地址
	public static String getIdentifier() {
		// Cached for the process after the first lookup.
		if (identifier == null||"".equals(identifier)) {
			Context context = CCDirector.theApp;
			SharedPreferences setting = context.getSharedPreferences(
					"Identifier", Context.MODE_PRIVATE);
			identifier = setting.getString("id", null);
			if (identifier == null) {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				identifier = tm.getDeviceId();
				if (identifier == null) {
					WifiManager wifi = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiinfo = wifi.getConnectionInfo();
					identifier = wifiinfo.getMacAddress();
				}
				// Only a freshly found value is saved, so the same id is reused after restarts
				// even if the device id or MAC later differs.
				setting.edit().putString("id", identifier).commit();
			}
		}
		return identifier;
	}
}
