/*
 * Shows a full-screen about image with a back button and returns to the main list when the button
 * is pressed. init enables touch, anchors the background at the origin and builds a one-item menu
 * whose callback is looked up by the name onBackBtnTouch.
 */
package com.telsarel.suansuan.ui.layers;

import com.telsarel.suansuan.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;

public class AboutLayer extends CCLayer {

	public AboutLayer() 
	{
		init();
	}

	public void init() 
	{
		this.setIsTouchEnabled(true);

		CCSprite aboutBgSprite = CCSprite.sprite("about_bg.png");
		aboutBgSprite.setAnchorPoint(0, 0);
		aboutBgSprite.setPosition( 0, 0);

		this.addChild(aboutBgSprite);

		CCMenuItemImage[] btnArray = { CCMenuItemImage.item("back_btn.png",
				"back_sel_btn.png", this, "onBackBtnTouch") };
		btnArray[0].setAnchorPoint(0, 0);
		// With anchor (0,0), subtracting the button's size from the background's size puts the
		// button flush in the top-right corner.
		btnArray[0].setPosition(aboutBgSprite.getContentSize().width
				- btnArray[0].getContentSize().width, aboutBgSprite
				.getContentSize().height - btnArray[0].getContentSize().height);
		this.addChild(CCMenu.menu(btnArray));

	}

	public void onBackBtnTouch(Object obj) {
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp,
				R.raw.click_back);

		// Children are removed with cleanup before the scene changes, so their actions stop.
		this.removeAllChildren(true);

		UIManager.getInstance().gotoMainList(1);
	}

}
