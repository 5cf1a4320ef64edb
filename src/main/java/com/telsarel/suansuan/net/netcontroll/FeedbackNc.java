/*
 * Sends a filled FeedbackData as JSON and reports whether the server answered with ret "100". The
 * caller sets url and feedbackData before PostData runs it, since neither is assigned in this
 * class.
 */
package com.telsarel.suansuan.net.netcontroll;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackNc extends NetControl {

	FeedbackData feedbackData;
	
	@Override
	public void onReceive(InputStream inputStream) {
		String s = this.readStream(inputStream);
		
		// 1.检查收到的回应
		if(s.length()<=0) {
			if (listener != null) {
				listener.onPostError(null);
			}
			return ;
		}
		
		JSONObject json;
		try {
			json = new JSONObject(s);
			String ret = (String)json.get("ret");
			boolean matched = ret.equals("100");
			if(matched) {
				if (listener != null) {
					// Success carries no data, so the listener gets null on both paths.
					listener.onPostOk(null);
				}
			}else{
				if (listener != null) {
					listener.onPostError(null);
				}
			}
			
		} catch (JSONException e) {
			// 数据解析错误
			if (listener != null) {
				listener.onPostError(null);
			}
			return ;
		}
		
	}

	@Override
	public void onSend(OutputStream outputStream) {
		String send = feedbackData.toJson().toString();
		send = normalizeUtf8(send);
		byte[] sendbt =send.getBytes();
		try {
			outputStream.write(sendbt);
			outputStream.flush();
		} catch (Exception e) {
			// A write failure is only printed; onReceive then sees the server's reply or a null
			// stream.
			e.printStackTrace();
		}
		
	}

}
