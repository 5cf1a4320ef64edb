/*
 * Difficulty picker handlers. Each plays the click sound, builds a TransportDate from the current
 * level and its difficulty, and opens the calculation screen on the same background.
 */
package com.telsarel.suansuan.ui.layers;

import com.telsarel.suansuan.R;
import com.telsarel.suansuan.beans.TransportDate;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class ModeListLayer extends CCLayer {
	/**
	 * A byte field that starts at 0. For values other than 0 or 1, the handlers leave date as it
	 * was.
	 */
	private byte level;
	
	public void onBackBtnTouch(Object o){
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.soundeffect);
		UIManager.getInstance().gotoMainList(1);
    }
	
	private TransportDate date;	
	/**
	 * Difficult passes 2 as the middle argument, easy passes 0 and normal passes 1. Level 1 also
	 * passes 15 where level 0 passes 0.
	 */
	public void onDifficultMenuItemTouch(Object o) {
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.soundeffect);
		if(level == 0) {
			date = new TransportDate(0, 2, 0);
		} else if(level == 1) {
			date = new TransportDate(1, 2, 15);
		}

		UIManager.getInstance().gotoCalculate(date, "mainlist_snowmountain_bg.png");
	}

	public void onEasyMenuItemTouch(Object o) {
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.soundeffect);
		if(level == 0) {
			date = new TransportDate(0, 0, 0);
		} else if(level == 1) {
			date = new TransportDate(1, 0, 15);
		}

		UIManager.getInstance().gotoCalculate(date, "mainlist_snowmountain_bg.png");
	}

	public void onNomalMenuItemTouch(Object o) {
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.soundeffect);
		if(level == 0) {
			date = new TransportDate(0, 1, 0);
		} else if(level == 1) {
			date = new TransportDate(1, 1, 15);
		}

		UIManager.getInstance().gotoCalculate(date, "mainlist_snowmountain_bg.png");

	}

}
