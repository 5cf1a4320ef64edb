/*
 * Top-level feedback request with the same outer keys as check-in; each field starts null and is
 * set by the caller before sending.
 */
package com.telsarel.suansuan.net.netcontroll;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackData extends DataBase {
	public String appName;	// 软件名称
	public String appVersion;				// 软件版本
	public String apiVersion; 				// 接口版本
	public String requestName; 			// 请求名称
	public String identifier;				// 固定账号标示
	public FeedbackRifData requestInfo;
	
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("app_name", appName);
			obj.put("app_version", appVersion);
			obj.put("api_version", apiVersion);
			obj.put("request_name", requestName);
			
			obj.put("identifier", identifier);
			// requestInfo must be set before toJson; a null string field makes put drop that key.
			obj.put("request_info", requestInfo.toJson());
			
		} catch (JSONException e) {
		}
		return obj;
	}

}
