/*
 * Holds feedback text and contact email for request_info; a null field is left out, since put
 * drops null values.
 */
package com.telsarel.suansuan.net.netcontroll;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRifData extends DataBase {

	public String feedback;
	public String email;
	
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("feedback", feedback);
			obj.put("email", email);
		} catch (JSONException e) {
		}
		return obj;
	}

}
