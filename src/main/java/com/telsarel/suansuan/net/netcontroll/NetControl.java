/*
 * Base for one request type: PostData calls onSend with the connection's output stream, then
 * onReceive with the response stream or null. Subclasses share readStream and normalizeUtf8 and
 * report through the listener, which may be null.
 */
package com.telsarel.suansuan.net.netcontroll;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/** 
 * 
 * 作用:
 * 发送接收处理
 *
 */
public abstract class NetControl {

	/**
	 * Full request URL read by PostData; each subclass or caller must set it.
	 */
	public String url = "";
	public String extra = "";

	protected NetControlListener listener;
	
	
  /**
	 * 释义：只负责发送数据,例如checkInData和feedbackData。
	 * 用法：发送
   */
	public abstract void onSend(OutputStream outputStream);
	

  /**
	 * 释义：只负责处理接收到的数据
	 * 用法：接收
   */
	public abstract void onReceive(InputStream inputStream);

 /**
  * 释义：只负责读取字节流
  */
	protected String readStream(InputStream inputStream) {
		try {
			if (inputStream == null){
				return "";
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Bytes are gathered before decoding so a UTF-8 character split across 1024-byte reads
			// stays intact; an IOException discards partial data and yields "".
			byte[] buffer = new byte[1024];
			int len = 0;
			while (true) {
				len = inputStream.read(buffer);
				if (len < 1) {
					break;
				}
				baos.write(buffer, 0, len);
			}
			byte[] nn = baos.toByteArray();
			return new String(nn, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		return "";
	}
	
	
	public static String normalizeUtf8(String src) {
		String normatl = src;
		try {
			normatl = new String(src.getBytes("utf-8"),"utf-8");
		} catch (UnsupportedEncodingException e) {
			//NOTE 此时不处理，返回原有字符串. // 因为utf-8是必定支持的。
		}
		return normatl;
	}

}
