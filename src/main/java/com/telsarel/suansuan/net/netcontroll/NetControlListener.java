/*
 * Callbacks from onReceive, run on the PostThread when a request is started through excute.
 */
package com.telsarel.suansuan.net.netcontroll;

public interface NetControlListener {
	/** 成功口*/
	public void onPostOk(Object param);
	/** 错误口*/
	public void onPostError(Object param);
}
