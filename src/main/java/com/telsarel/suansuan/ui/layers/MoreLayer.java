/*
 * Screen with two link icons and a back button; each icon opens its fixed web link through an
 * Android VIEW intent. The menu items and the canClick flag are static, so every instance shares
 * them and each constructor refills them. A tap disables both icons and clears canClick, so one
 * visit opens at most one link until onEnter turns them back on.
 */
package com.telsarel.suansuan.ui.layers;

import android.content.Intent;
import android.net.Uri;

import com.telsarel.suansuan.R;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class MoreLayer extends CCLayer
{
	private CCMenu menu;
	private CCSprite background;
	public static boolean canClick=true;
	public static CCMenuItemImage[] menuItems = new CCMenuItemImage[3];
	
	/**
	 * initSpr must run first so the background and menu exist. Z-order -1 keeps the background
	 * beneath the menu.
	 */
	public MoreLayer()
	{
		initSpr();
		addChild(background,-1);
		addChild(menu);
	}
	
	public void openUrl(String url)
	{
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		CCDirector.sharedDirector().getActivity().startActivity(i);
	}
	
	public void initSpr()
	{
		background = CCSprite.sprite("more_bg.png");
		background.setAnchorPoint(0, 0);
		background.setPosition(0, 0);
		
		menuItems[0] = CCMenuItemImage.item("more_icon2.png","more_icon2_clicked.png", this,"onMenu1ItemTouch");
		menuItems[0].setAnchorPoint(0,0);
		menuItems[0].setPosition(CGPoint.make(211, 408));
		
		menuItems[1] = CCMenuItemImage.item("more_icon1.png","more_icon1_clicked.png", this,"onMenu2ItemTouch");
		menuItems[1].setAnchorPoint(0,0);
		menuItems[1].setPosition(CGPoint.make(211, 129));
		
		menuItems[2] = CCMenuItemImage.item("back_btn.png", "back_sel_btn.png", this, "onMenu3ItemTouch");	
		menuItems[2].setAnchorPoint(0, 0);
		// The back item sits in the top-right corner of UIManager's base size.
		menuItems[2].setPosition(UIManager.baseWidth - menuItems[2].getContentSize().width, UIManager.baseHeight - menuItems[2].getContentSize().height);
		
		menu = CCMenu.menu(menuItems);
	}
	
	@Override
	public void onEnter(){
		super.onEnter();
		menuItems[0].setIsEnabled(true);
		menuItems[1].setIsEnabled(true);
		canClick = true;
	}
	
	@Override
	public void onExit() {
		super.onExit();
		// Removes this layer from the shared touch dispatcher so it stops receiving touches after
		// it leaves.
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}
		
    public void onMenu1ItemTouch(Object o)
	{
    	menuItems[0].setIsEnabled(false);
		menuItems[1].setIsEnabled(false);
		// canClick blocks a second launch even if a tap arrives before the disabled state takes
		// hold, until onEnter resets it.
		if(canClick)
		{
			canClick=false;
			openUrl("https://market.android.com/details?id=com.example.babydraw_1280x800&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5rdW5wZW5nLmJhYnlkcmF3XzEyODB4ODAwIl0.");
		}
	}
	
	public void onMenu2ItemTouch(Object o)
	{
		menuItems[0].setIsEnabled(false);
		menuItems[1].setIsEnabled(false);
		if(canClick)
		{
			canClick=false;
			openUrl("https://market.android.com/details?id=com.example.babypaint1280x800&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5rdW5wZW5nLmJhYnlwYWludDEyODB4ODAwIl0.");
		}
	}
	
	public void onMenu3ItemTouch(Object o)
	{
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.soundeffect);
		UIManager.getInstance().gotoMainList(1);
	}
}
