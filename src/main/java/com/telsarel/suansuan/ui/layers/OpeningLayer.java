/*
 * Plays the intro with touch disabled. The bee flies off the top over 2 s, then mainAni scales the
 * title in and drops the banner with a bounce before switching to the main list. Each step is
 * chained through CCCallFunc by method name, so mainAni, titleAniShow and gotoOtherLayer must keep
 * those public no-argument names. Positions use a fixed 1280×800 layout that the constructor
 * scales through UIManager.
 */
package com.telsarel.suansuan.ui.layers;

import com.telsarel.suansuan.R;
import com.telsarel.suansuan.ui.animates.BeeSprite;

import org.cocos2d.actions.ease.CCEaseBounceOut;
import org.cocos2d.actions.ease.CCEaseElasticOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class OpeningLayer extends CCLayer {
	
    private CCSprite bgSprite;
    private CCSprite titleSprite;
    private CCSprite beeSprite;
    
    /**
     * Design-space size, which the layer's scale maps to the real screen.
     */
    private float screenWidth = 1280;
    private float screenHeight = 800;
    
    private CCSprite titleBanner;
    private CCSprite titleBg ;
    
    private float titleWidth;
    private float titleHeight;
    private float titleX;
    private float titleY;
    
    public OpeningLayer(){
    	setScaleX(UIManager.getScaleX());
		setScaleY(UIManager.getScaleY());      
		initSpr();
        beeFly();
    }
    
    public void beeFly(){
    	stopTouch();//屏蔽触摸事件
        SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.beebzzzz);
        
        CCSequence moveseq = CCSequence.actions(  
        		CCMoveTo.action(2.0f, CGPoint.make((screenWidth+titleWidth)/2,screenHeight + beeSprite.getContentSize().height)),
        		CCCallFunc.action(this, "mainAni") );
        beeSprite.runAction(moveseq);
    }
    
    //跳转至主菜单栏
    public void gotoOtherLayer()
    {
    	UIManager.getInstance().gotoMainList(3);
    	
    }
    
    public void initSpr()
    {          
    	//开场背景
    	bgSprite = CCSprite.sprite("opening_bc.png");
        bgSprite.setAnchorPoint(CGPoint.zero());
        bgSprite.setPosition(CGPoint.zero());
        addChild(bgSprite, -1);
        
        //开场蜜蜂
        beeSprite = new BeeSprite(5).getSprite();
        beeSprite.setAnchorPoint(CGPoint.make(0, 0));
        beeSprite.setPosition(CGPoint.make(screenWidth/6, screenHeight/3)); 
        addChild(beeSprite, 1);
        
        //开场标题
        titleBanner = CCSprite.sprite("mainlist_title_cheng.png");
        titleBg = CCSprite.sprite("mainlist_title_cheng_bg.png");
        titleBanner.setAnchorPoint(CGPoint.make(0, 0));
        //先将标题置于上方
        titleBanner.setPosition(CGPoint.make( 180, screenHeight));
        
        titleBg.setAnchorPoint(CGPoint.make(0, 0));
        titleBg.setPosition(CGPoint.make(0, 0));
        titleBanner.addChild(titleBg, -1);
        
        
        titleSprite = CCSprite.sprite("mainlist_title.png");
        titleWidth = titleSprite.getContentSize().width;
        titleHeight = titleSprite.getContentSize().height; 
        titleX = screenWidth / 2;
        // The title's centre sits titleHeight/2 + 190 below the top; for example, a 200-high title
        // centres at y = 510.
        titleY = screenHeight - titleHeight/2 -70 -120;
        titleSprite.setAnchorPoint(0.5f, 0.5f);
        titleSprite.setPosition(titleX,titleY);
        // Near-zero scale, and the sprite is added only in titleAniShow, so it appears growing
        // from its centre.
        titleSprite.setScale(0.001f);
        
        
    }
    
    public void titleAniShow(){
    	 CCScaleTo showTitle =  CCScaleTo.action(3.0f,1.0f);
    	 titleSprite.runAction(CCEaseElasticOut.action(showTitle, 0.35f));
    	 addChild(titleSprite, 0);
    }
    
    public void mainAni(){
    	// titleAniShow starts the 3 s elastic scale at once. After 1.5 s the banner drops for 2 s
    	// to y = 800 − titleHeight − 180, and gotoOtherLayer fires at 3.5 s, after the scale has
    	// finished.
    	CCSequence beeseq = CCSequence.actions(
    			CCCallFunc.action(this, "titleAniShow"),
    			CCDelayTime.action(1.5f),
    			CCEaseBounceOut.action(CCMoveTo.action(2.0f, CGPoint.make((screenWidth - titleWidth) / 2+5, screenHeight - titleHeight - 60 -120))),
    			CCCallFunc.action(this, "gotoOtherLayer")
    			);

		titleBanner.runAction(beeseq);				
		
		addChild(titleBanner, 1);
    }
    
    public void startTouch(){
    	setIsTouchEnabled(true);        
    }
    public void stopTouch(){
    	setIsTouchEnabled(false);
    }
    

    
	@Override
	public void onExit() {
		super.onExit();
		// Asks the VM for a garbage collection once the layer leaves the scene.
		System.gc();
	}
}
