/*
 * Wraps a touchable deer button that loops three frames at 0.1 seconds each, facing left for type
 * 1 and right for type 2. The constructor builds the animation and starts it at once, and
 * runAnimation can start it again.
 */
package com.telsarel.suansuan.ui.animates;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.nodes.ButtonSprite;
import org.cocos2d.nodes.CCAnimation;

public class DeerSprite {
	private ButtonSprite sprite = null;
	private int type = 1;
	
	private CCAnimation animation;
	
	public DeerSprite(int type){
		this.type = type;
		setupDeer();
	}

	private void setupDeer() {
		animation = CCAnimation.animation("deeranim", 0.1f);
		switch (type) {
		case 1:
			// The same image serves both button states; the frames start at 02, so deer01 shows
			// only until the loop begins.
			sprite = ButtonSprite.createInstance("deer01.png", "deer01.png");			
			animation.addFrame("deer02.png");
			animation.addFrame("deer03.png");
			animation.addFrame("deer04.png");
			CCAnimate ani = CCAnimate.action(animation);
			sprite.runAction(CCRepeatForever.action(ani));
			break;
		case 2:
			sprite = ButtonSprite.createInstance("deerRighe01.png", "deerRighe01.png");
			animation.addFrame("deerRighe02.png");
			animation.addFrame("deerRighe03.png");
			animation.addFrame("deerRighe04.png");
			CCAnimate ani1 = CCAnimate.action(animation);
			sprite.runAction(CCRepeatForever.action(ani1));
			break;
		}
	}

	public ButtonSprite getSprite() {
		return sprite;
	}
	
	/**
	 * Does nothing when the type matched no case and sprite is still null.
	 */
	public void runAnimation(){
		if(sprite != null && animation != null){
			CCAnimate ani = CCAnimate.action(animation);
			sprite.runAction(CCRepeatForever.action(ani));
		}
	}
}
