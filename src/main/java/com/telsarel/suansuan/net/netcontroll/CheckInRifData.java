/*
 * Holds the nested request_info of check-in: device details, a last-update timestamp and an empty
 * statistics string, turned into JSON by toJson.
 */
package com.telsarel.suansuan.net.netcontroll;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInRifData extends DataBase{
	
	public DeviceInfoData deviceInfo = new DeviceInfoData();
	/**
	 * Stamped once, when the object is built, in the device's default time zone.
	 */
	public String lastUpdateDate = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss").format(new Date());
	public String statistics = "";
	

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("device_info", deviceInfo.toJson());
			obj.put("last_update_date", lastUpdateDate);
			obj.put("statistics", statistics);
		} catch (JSONException e) {
		}
		return obj;
	}
}
