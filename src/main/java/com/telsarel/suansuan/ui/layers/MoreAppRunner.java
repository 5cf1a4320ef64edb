/*
 * Runnable that, when run, creates a DialogMoreApp for the running activity and shows it.
 */
package com.telsarel.suansuan.ui.layers;

import com.telsarel.moreapp.DialogMoreApp;

import org.cocos2d.nodes.CCDirector;

class MoreAppRunner implements Runnable {
	final MainListTouchListener listener;
	
	MoreAppRunner(MainListTouchListener listener) {
		this.listener = listener;
	}
	
	public void run(){
	new DialogMoreApp(CCDirector.theApp).show();
	}
}
