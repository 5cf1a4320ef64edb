/*
 * Runs the check-in exchange: the constructor picks the endpoint from the saved server address,
 * onSend writes the request JSON, and onReceive parses the reply, saves any new server address and
 * passes update details to the listener.
 */
package com.telsarel.suansuan.net.netcontroll;

import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInNc extends NetControl {
	
	CheckInData checkInData = null;
	public CheckInNc() {
		String ip = AppSetting.getInstance().getCurrentIp();
		
		if(ip==null|| "".equals(ip)) {
			ip ="http://203.0.113.10";
		}else {
			if(!ip.startsWith("http://")) {
				ip = "http://" + ip;
			}
		}
		
		this.url = ip+"/PocketKitchenServer/clientInfo/checkin.act";
		
		checkInData = new CheckInData();
	}
	
	/**
	 * 发送处理。
	 * 主要是发送checkInData.
	 */
	@Override
	public void onSend(OutputStream outputStream) {
		// send
		String send = checkInData.toJson().toString();
		send = normalizeUtf8(send);
		byte[] sendbt =send.getBytes(); 
		try {
			outputStream.write(sendbt);
			outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return ;
		}
	}

	
	/**
	 * 接收处理。
	 * 解析返回的更新信息，并通知Listener
	 */
	@Override
	public void onReceive(InputStream inputStream) {
		String s = this.readStream(inputStream);
		
		// 1.解析收到的东东
		if(s.length()<=0) {
			// Empty text also covers the null stream PostData passes after a failed or non-200
			// request.
			if (listener != null) {
				listener.onPostError(null);
			}
			return ;
		}
		
		
		JSONObject json;
		try {
			json = new JSONObject(s);
			
			//匹配,并激活进一步的操作
			boolean matched = ((String)json.get("ret")).equals("100");
			
			if(matched) {
				// opt gives null when currentIp is absent, leaving the saved address; a new one
				// takes effect at the next constructor.
				String ip = (String)json.opt("currentIp");
				if(ip!=null) {
					AppSetting.getInstance().saveCurrentIp(ip);
				}
				
				// 读取更新信息
				JSONObject request_info = (JSONObject)json.get("request_info");
				
				Number update_typeL = (Number)request_info.get("update_type");
				
				
				Bundle bundle = new Bundle();
				// A missing msg, url or update_type throws JSONException, ending in onPostError.
				bundle.putString("msg",  (String)request_info.get("msg"));
				bundle.putString("url",  (String)request_info.get("url"));
				bundle.putInt("update_type",update_typeL.intValue());
				
				if (listener != null) {
					listener.onPostOk(bundle);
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

}
