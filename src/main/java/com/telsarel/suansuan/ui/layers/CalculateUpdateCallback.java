/*
 * Timer callback: each time the scheduler fires it, it calls the layer's answerQuestion with -1 in
 * place of a chosen answer index.
 */
package com.telsarel.suansuan.ui.layers;

import org.cocos2d.actions.UpdateCallback;

class CalculateUpdateCallback implements UpdateCallback {

	final CalculateLayer layer;
	
	CalculateUpdateCallback(CalculateLayer layer){
		this.layer = layer;
	
	}
	
	@Override
	public void update(float delta) {
		
		layer.answerQuestion(-1);
		
	}
	

}
