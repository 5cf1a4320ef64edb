/*
 * Runs one NetControl over HTTP POST on a background thread: excute starts a PostThread, whose
 * send opens the connection, lets the control write the body, then hands it the response stream on
 * 200 or null otherwise. Both streams are closed in finally.
 */
package com.telsarel.suansuan.net.netcontroll;

import android.net.Proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *  线程发送器
 * @see NetControl
 *
 */
public class PostData {

	/**
	 * Connect timeout of 15000 ms.
	 */
	private int timeout = 1000*15;
	NetControl control;
	public PostData(NetControl control){
		this.control = control;
	}

	final void send() {
		
		InputStream inputStream = null;
		OutputStream outputStream = null;
		HttpURLConnection conn = null;

  	try{
			URL url = new URL(control.url);
			String proxyHost = Proxy.getDefaultHost();
			int proxyPort = Proxy.getDefaultPort();
			// With a system proxy, the request goes to the proxy and the real host is carried in
			// X-Online-Host.
			if (proxyHost != null && proxyPort != -1) {
				int st = "http://".length();
				int ed = control.url.indexOf('/', st);
				String oldHost;
				String page;
				if (ed < 0) {
					oldHost = control.url.substring(st);
					page = "";
				} else {
					oldHost = control.url.substring(st, ed);
					page = control.url.substring(ed);
				}
	
				url = new URL("http://" + proxyHost + ":" + proxyPort + page);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("X-Online-Host", oldHost);
				
			} else {
				conn = (HttpURLConnection) url.openConnection();
				
			}
			
			conn.setConnectTimeout(timeout);
			conn.setRequestProperty("content-type", "text/html");
			
			if (conn == null) {
				return;
			}
			
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			
			
	
			outputStream = conn.getOutputStream();
			// 发送
			control.onSend(outputStream);
			

			boolean ok = HttpURLConnection.HTTP_OK == conn.getResponseCode(); // 是否一切如常
			// 接收
			if (ok) {
				inputStream = conn.getInputStream();
				control.onReceive(inputStream);
			} else {
				control.onReceive(null);
			}
			
  	}catch (Exception e) {
			// Any exception, including a bad url, still calls onReceive(null) so the listener
			// hears of the failure.
			control.onReceive(null);
			e.printStackTrace();
		}
	finally {
			if (outputStream != null) {
				try {outputStream.close();}
				catch (IOException e) {}
			}
			
			if (inputStream != null) {
				try {inputStream.close();}
				catch (IOException e) {}
			}
			
		}
	}

	/**
	 * 启动线程
	 * 两阶段：send and receive
	 */
	public void excute() {
		new PostThread(this).start();
	}
	

}
