/*
 * Builds the top-level check-in request: fixed app and API fields plus the device identifier, with
 * the nested request info object, turned by toJson into the keys the server expects. CheckInNc
 * creates one per request and sends its JSON.
 */
package com.telsarel.suansuan.net.netcontroll;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telsarel.suansuan.R;

import org.cocos2d.nodes.CCDirector;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInData extends DataBase {
		public String appName = "BabySuanSuan_Android";	// 软件名称
		public String appVersion = "";				// 软件版本
		public String apiVersion = "1"; 				// 接口版本
		public String requestName = "checkin"; 			// 请求名称
		public String identifier = "";				// 固定账号标示
		public CheckInRifData requestInfo = new CheckInRifData();

		

		public JSONObject toJson() {
			JSONObject obj = new JSONObject();
			try {
				obj.put("app_name", appName);
				obj.put("app_version", appVersion);
				obj.put("api_version", apiVersion);
				obj.put("request_name", requestName);
				
				obj.put("identifier", identifier);
				obj.put("request_info", requestInfo.toJson());
				
			} catch (JSONException e) {
			}
			return obj;
		}

		// 初始化各个字段
		public CheckInData() {
			
			// The constructor needs CCDirector.theApp already set; a failed package or resource
			// lookup only prints the trace, leaving the empty version and the built-in name.
			Context ctx = CCDirector.theApp;

			try {
				PackageManager pManager = ctx.getPackageManager();
				PackageInfo pInfo;

				pInfo = pManager.getPackageInfo(ctx.getPackageName(), 0);
				appVersion = pInfo.versionName;
				// 应用名称的字符串资源
				appName = ctx.getResources().getString(R.string.app_name);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// IdentifierUtil caches this after its first lookup.
			identifier = IdentifierUtil.getIdentifier();
			
		}
	}
