/*
 * Captures device model, OS version and screen size when constructed and writes them under the
 * device_info keys used by check-in.
 */
package com.telsarel.suansuan.net.netcontroll;

import android.os.Build;

import org.cocos2d.nodes.CCDirector;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoData extends DataBase {
		public DeviceInfoData() {
		}

		public String model = Build.MODEL; // MA853
		public String systemName = "Android"; // Android
		/**
		 * No separator is added, so the release string follows "Android" directly.
		 */
		public String systemVersion = "Android" + Build.VERSION.RELEASE; // Android1.6
		/**
		 * Read from the cocos2d director at construction; the float size is truncated to int.
		 */
		public int screenWidth = (int) CCDirector.sharedDirector().winSize().width; // 缩放后的宽度
		public int screenHeight = (int) CCDirector.sharedDirector().winSize().height; // 缩放后的高度
		public String localizedModel = "";

		public JSONObject toJson() {
			JSONObject obj = new JSONObject();
			try {
				obj.put("model", model);
				obj.put("system_name", systemName);
				obj.put("system_version", systemVersion);
				obj.put("screen_width", screenWidth);
				obj.put("screen_height", screenHeight);
				obj.put("localized_model", localizedModel);
			} catch (JSONException e) {
			}
			return obj;
		}
	}
