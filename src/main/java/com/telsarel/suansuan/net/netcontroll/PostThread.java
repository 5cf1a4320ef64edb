/*
 * Thread that performs one PostData send off the caller's thread.
 */
package com.telsarel.suansuan.net.netcontroll;

class PostThread extends Thread {

	final PostData data;

	PostThread(PostData param) {
		data = param;
	}

	@Override
	public void run() {
		data.send();
	}
}
