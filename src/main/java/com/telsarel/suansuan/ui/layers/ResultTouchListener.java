/*
 * Touch handler for the result screen that acts only on command 1026 when a touch ends: it removes
 * the layer's dialog and re-enables the layer's menu. All methods return false.
 */
package com.telsarel.suansuan.ui.layers;

import android.view.MotionEvent;

import org.cocos2d.protocols.CCTouchDelegateProtocol;

class ResultTouchListener implements CCTouchDelegateProtocol{
	
	final ResultLayer layer;
	
	private int command;
	
	public ResultTouchListener(ResultLayer layer,int command){
		this.layer = layer;
		this.command = command;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		switch (command) {
		case 1026: // close the result dialog
			// Passing true for cleanup stops the dialog's actions and scheduled callbacks as it is
			// removed.
			layer.removeChild(layer.dialog,true);
			layer.setMenuEnabled(true);
			break;

		default:
			break;
		}		
		return false;
	}

}
