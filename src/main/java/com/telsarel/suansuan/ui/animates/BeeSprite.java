/*
 * Builds one bee sprite chosen by an integer type from 1 to 11 and starts its looping frame
 * animation. The constructor stores the type and calls setupBee, which creates a shared animation
 * at 0.1 seconds per frame and hands off to the shock, static, composite or looping helpers. Each
 * helper assigns sprite, and callers read it back through getSprite. A type outside 1 to 11 leaves
 * sprite null.
 */
package com.telsarel.suansuan.ui.animates;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class BeeSprite {
	private CCSprite sprite = null;
	private CCSprite handSprite;
	private CCSprite mulSprite;
	private CCSprite mulBgSprite;
	
	private int type;
	
	private CCAnimation animation;
	
	
	public BeeSprite(int type){
		this.type = type;
		setupBee();
	}
	
	private void setupBee(){
		// Every helper appends its frames to this one animation, so it must exist before they run;
		// three frames at 0.1 seconds make a 0.3 second loop.
		animation = CCAnimation.animation("anim", 0.1f);
		switch (type) {
		case 1:
			addBeeShockL();
			break;
		case 2:
			addBeeShockR();
			break;
		case 3:
			sprite = CCSprite.sprite("left_beat_2.png");
			break;
		case 4:
			sprite = CCSprite.sprite("right_beat_2.png");
			break;
		case 5:
			// The shock sprite must exist first because the hand and multiplier are placed from
			// its width; the hand at z 1 draws over the multiplier at z 0.
			addBeeShockL();
			addBeeHand();
			addBeeMul();
			sprite.addChild(mulSprite, 0);
			sprite.addChild(handSprite,1);
			break;
		// Types 6 to 11 map to frame sets 0 to 5, so type 8 loads the beew_2 images.
		case 6:
			loadBeeAnimation(0);
			break;
		case 7:
			loadBeeAnimation(1);
			break;
		case 8:
			loadBeeAnimation(2);
			break;
		case 9:
			loadBeeAnimation(3);
			break;
		case 10:
			loadBeeAnimation(4);
			break;
		case 11:
			loadBeeAnimation(5);
			break;
		}
	}
	
	public CCSprite getSprite(){
		return sprite;
	}
	
	/**
	 * Frame 0 is both the starting texture and the first listed frame, so the loop shows all three
	 * images of the set.
	 */
	public void loadBeeAnimation(int type){
		switch (type) {
		case 0:
			sprite = CCSprite.sprite("beew_0_0.png");
			animation.addFrame("beew_0_0.png");
			animation.addFrame("beew_0_1.png");
			animation.addFrame("beew_0_2.png");
			break;
		case 1:
			sprite = CCSprite.sprite("beew_1_0.png");
			animation.addFrame("beew_1_0.png");
			animation.addFrame("beew_1_1.png");
			animation.addFrame("beew_1_2.png");
			break;
		case 2:
			sprite = CCSprite.sprite("beew_2_0.png");
			animation.addFrame("beew_2_0.png");
			animation.addFrame("beew_2_1.png");
			animation.addFrame("beew_2_2.png");
			break;
		case 3:
			sprite = CCSprite.sprite("beew_3_0.png");
			animation.addFrame("beew_3_0.png");
			animation.addFrame("beew_3_1.png");
			animation.addFrame("beew_3_2.png");
			break;
		case 4:
			sprite = CCSprite.sprite("beew_4_0.png");
			animation.addFrame("beew_4_0.png");
			animation.addFrame("beew_4_1.png");
			animation.addFrame("beew_4_2.png");
			break;
		case 5:
			sprite = CCSprite.sprite("beew_5_0.png");
			animation.addFrame("beew_5_0.png");
			animation.addFrame("beew_5_1.png");
			animation.addFrame("beew_5_2.png");
			break;
		}
		
		CCAnimate ani = CCAnimate.action(animation);
		sprite.runAction(CCRepeatForever.action(ani));
	}
	
	public void addBeeHand(){
		handSprite = CCSprite.sprite("opening_beehand.png");
		handSprite.setAnchorPoint(0, 0);
		handSprite.setPosition(sprite.getContentSize().width / 2, 0);
	}
	
	public void addBeeMul(){
		mulSprite = CCSprite.sprite("beeMul.png");
		mulBgSprite = CCSprite.sprite("beeMulbg.png");
		// The multiplier is centred on the bee's bottom middle, and its background, at z -1, draws
		// behind it from its lower-left corner.
		mulSprite.setPosition(CGPoint.make(sprite.getContentSize().width / 2, 0));
		mulBgSprite.setAnchorPoint(CGPoint.make(0, 0));
		mulBgSprite.setPosition(CGPoint.make(0, 0));
		mulSprite.addChild(mulBgSprite, -1);
	}
	
	public void addBeeShockL(){
		// Frame 0 is only the starting image; the loop cycles frames 1 to 3, so frame 0 is not
		// shown again once the loop starts.
		sprite = CCSprite.sprite("left_beat_0.png");
		animation.addFrame("left_beat_1.png");
		animation.addFrame("left_beat_2.png");
		animation.addFrame("left_beat_3.png");
		CCAnimate ani = CCAnimate.action(animation);
		sprite.runAction(CCRepeatForever.action(ani));
	}
	
	public void addBeeShockR(){
		sprite = CCSprite.sprite("right_beat_0.png");
		animation.addFrame("right_beat_1.png");
		animation.addFrame("right_beat_2.png");
		animation.addFrame("right_beat_3.png");
		CCAnimate ani = CCAnimate.action(animation);
		sprite.runAction(CCRepeatForever.action(ani));
	}
}
