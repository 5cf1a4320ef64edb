/*
 * Builds and animates a menu layer of clickable scenery over a background, either after an opening
 * intro (model 0) or straight away (model 1), and opens a DialogLayer of level buttons when an
 * entrance method is called. Setup runs in stages: initFirstSpr for the intro, initSpr for the
 * shared scenery and buttons, then mainAni to start the scenery turn, bee landing and deer loop
 * and to hook the scenery buttons to MainListTouchListener codes. Much of the control flow runs
 * through CCCallFunc actions that call this layer's public methods by name when an animation ends,
 * so the intro, the deer walk and the island life-bubble loss each form a chain of methods calling
 * the next. The entrance methods share the entranceDialog field and read saved progress through
 * SharedPreferencesUtils, and the island chain shares challengeCount, islandLifeSprites and
 * explosionSprites across its steps.
 */
package com.telsarel.suansuan.ui.layers;

import com.telsarel.suansuan.R;
import com.telsarel.suansuan.beans.TransportDate;
import com.telsarel.suansuan.ui.animates.BeeSprite;
import com.telsarel.suansuan.ui.animates.DeerSprite;
import com.telsarel.suansuan.ui.nodes.ChoiseLayerButton;
import com.telsarel.suansuan.ui.nodes.DialogLayer;
import com.telsarel.suansuan.ui.nodes.MathInuptList;
import com.telsarel.suansuan.utils.Logger;
import com.telsarel.suansuan.utils.SharedPreferencesUtils;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.camera.CCOrbitCamera;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.ButtonSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

/**
 * Touch is gated at three levels: startTouch and stopTouch switch the whole layer,
 * setButtonsTouchable switches the scenery and deer buttons, and the island dialog's own touch
 * flag is switched off for the life-bubble animation.
 */
public class MainListLayer extends CCLayer {
	
	private CCSprite islandLifeBackSprite;		// 岛屿模式生命背景图
	/**
	 * firstDeerSprite drives the walk frames of rightDeerButton and secondDeerSprite those of
	 * leftDeerButton, as paired in initSpr.
	 */
	private DeerSprite firstDeerSprite, secondDeerSprite;
	private ButtonSprite rightDeerButton, leftDeerButton;
	/**
	 * When set, DeerWalkLeft stops and removes this sprite, unlocks the scenery buttons and resets
	 * the right deer; aboutDelay schedules that call, so this must be non-null when aboutDelay
	 * runs.
	 */
	private CCSprite pendingDeerSprite;
	private CCSprite titleChengSprite;			// 标题 “乘”
	private CCSprite titleChengBgSprite;		// 标题 “乘”的阴影
	private CCSprite titleSprite;				// 标题
	/**
	 * Measured in initFirstSpr from the title image; beeFly uses titleWidth to aim the bee at the
	 * title's right edge.
	 */
	private float titleWidth, titleHeight;
	private float titleY;
	private float titleCenterX;
	
	private int originX = 0;					// backgroundSprite的起始坐标
	/**
	 * Compared with the constructor's model argument: 0 selects the opening intro and 1 the plain
	 * main screen; any other value builds neither.
	 */
	private int openingMode = 0;
	private int secondMode = 1;
	/**
	 * Layout coordinates throughout assume a 1280 by 800 area; the constructor rescales the whole
	 * layer by UIManager's factors rather than recomputing positions.
	 */
	private float screenWidth = 1280.0F;
	private float screenHeight = 800.0F;
	
	/**
	 * Endless back-and-forth drift built in initSpr and started on islandButton there.
	 */
	private CCAction islandMoveAction;
	/**
	 * Slots 0, 1 and 2 belong to the snow mountain, jungle and lake-tree scenery in that order;
	 * each slot holds its own action instance because a running action drives one node.
	 */
	private CCAction[] easeActions = new CCAction[3];
	private CCAction[] scaleActions = new CCAction[3];
	private CCIntervalAction[] orbitCameras = new CCOrbitCamera[3];
	
	/**
	 * Four completion icons indexed by the star type passed to showStartSprite or read from the
	 * 'mysterious' preference; a sprite has one parent, so each icon marks one button at a time.
	 */
	CCSprite[] startSprites = new CCSprite[4];
	
	private int[] landPosition = {150, 0}; 					// 陆地的坐标
	private int[] snowMountainSpritePosition = {130, 250};  // 雪山背景图的坐标
	private int[] jungleSpritePosition = {474, 100};  		// 过山背景图的坐标
	private int[] lakeTreeSpritePosition = {864, 220};  	// 林湖背景图的坐标
	int[] islandPosition = {450, 212};						// 岛屿图的坐标
	/**
	 * Equal to lakeTreePosition, so lakeButton and lakeTreeButton overlap at (864, 220); mainAni
	 * gives both the code 1003.
	 */
	private int[] lakePosition = {864, 220};  				// “湖”图的坐标
	/**
	 * Same point as jungleSpritePosition, so the jungle button and its half-scale scenery sprite
	 * share their bottom-left corner.
	 */
	int[] junglePosition = {474, 100};  					// “山”图的坐标
	int[] lakeTreePosition = {864, 220};  					// “林湖”图的坐标
	/**
	 * 15 units left of snowMountainSpritePosition's x, with the same y.
	 */
	int[] snowMountainPosition = {115, 250};  				// “雪山”图的坐标
	
	/**
	 * The three x values are 215 apart (354, 569, 784); the jungle and small-item rows use the
	 * same x values, 3 units lower.
	 */
	private int[][] lakeButtonPositions = {{354, 278}, {569, 278}, {784, 278}}; // 从左到右的湖区难度图标坐标 
	private int[][] jungleButtonPositions = {{354, 275}, {569, 275}, {784, 275}};// 从左到右的丛区难度图标坐标
	private int[][] smallItemPositions = {{354, 275}, {569, 275}, {784, 275}}; // 从左到右的小项目图标坐标

	/**
	 * Filled in isLandEntrance; only the first challengeCount of them are attached, and the loss
	 * animation pops index challengeCount - 1.
	 */
	private CCSprite[] islandLifeSprites = new CCSprite[3];  // 岛屿模式生命气泡精灵
	/**
	 * One per explosion frame; each frame replaces the previous one in showExplosionAnimation01 to
	 * 03, and disBigToSmart hides the last.
	 */
	private CCSprite[] explosionSprites = new CCSprite[3];	 // 爆炸精灵
	/**
	 * Stays -1 until isLandEntrance sets it to the saved 'playCounts' plus one; berDisappear
	 * lowers it by one after the animation.
	 */
	int challengeCount = -1; 					// 岛屿模式生命的条数
	/**
	 * Set by the constructor and cleared by isLandEntrance once the life bubbles are built, so
	 * later beeFlyBack calls take the normal landing path.
	 */
	private boolean islandMode;
	
    CGPoint originPoint = CGPoint.zero();
    
    MathInuptList mathInputList;
    
    ButtonSprite lakeEasyButton, 				// 湖区简单难度按钮
    lakeNormalButton, 							// 湖区中等难度按钮
    lakeDifficultButton, 						// 湖区难难度按钮
    jungleEasyButton, 							// 丛区简单难度按钮
    jungleNormalButton, 						// 丛区中等难度按钮
    jungleDifficultButton, 						// 丛区难难度按钮
    smallItem1Button, 							// 小项目1按钮
    smallItem2Button, 							// 小项目2按钮
    smallItem3Button, 							// 小项目3按钮
    smallItem1UnknownButton, 					// 小项目1未通关按钮
    smallItem2UnknownButton, 					// 小项目2未通关按钮
    smallItem3UnknownButton,					// 小项目3未通关按钮
    backButton, 								// 返回按钮
    editorSucButton;							// 编辑成功按钮
    
    private ButtonSprite editorButton, 			// 编辑按钮
    challengeButton;							// 开始挑战按钮
      
    /**
     * entranceDialog is replaced by each entrance method; overDialog is only removed in
     * dialogLayerOver.
     */
    DialogLayer entranceDialog, overDialog;
    /**
     * Points at whichever preference file was opened last: 'fileIsland' after initSpr, 'fileitem3'
     * after snowMountainEntrance.
     */
    SharedPreferencesUtils preferences;
    ChoiseLayerButton choiseLayerButton;
    
    /**
     * Horizontal gap between the jungle button's right edge and the point where the left deer
     * starts and the right deer stops.
     */
    private float deerGap = 60f;

    private CCSprite backgroundSprite,			// 背景精灵
					landSprite,					// 陆精灵
					snowMountainSprite,			// 雪山精灵
					jungleSprite,				// 过山精灵
					lakeTreeSprite;				// 林湖精灵
    
    /**
     * Replaced in initSpr, so the intro bee and the main-screen bee are different sprites.
     */
    CCSprite beeSprite;							// 蜜蜂精灵
    
    private ButtonSprite snowMountainButton,	// 雪山按钮
							jungleButton, 		// 过山按钮
							islandButton,		// 岛屿按钮
							lakeTreeButton, 	// 林湖按钮
							lakeButton;			// 湖按钮
    
    TransportDate transportDate;				// 声明参数传递对象

    public MainListLayer(int model) {
    	this(model, false);
    }

    /**
     * The layer is scaled first, so every later position is in the 1280 by 800 layout. Either
     * model can be combined with islandModel, which opens the island dialog at once on top.
     */
    public MainListLayer(int model, boolean islandModel) {
    	setScaleX(UIManager.getScaleX());
    	setScaleY(UIManager.getScaleY());
    	
    	// The music starts for every model before any sprite exists; the true flag keeps it
    	// looping.
    	SoundEngine.sharedEngine().playSound(CCDirector.theApp, 
    			R.raw.background_music, true);
    	
        this.islandMode = islandModel;
        
        // 入口界面
        if (model == openingMode) {
        	// The intro background must exist before the sequence below targets it and before
        	// initSpr adds scenery to it.
        	initFirstSpr();
        	
        	// Input stays off through the intro; mainAni turns it back on when the sequence
        	// reaches its last step.
        	stopTouch();// 触屏禁止
        	
            // Callbacks are looked up by method name on this layer, so renaming titleMainAni,
            // initSpr, initSprLocation or mainAni breaks the chain without a compile error.
            // Timing: 5 s for the title, scenery built and turned away, 1 s pause, 1.2 s scroll,
            // 0.5 s pause, then mainAni, about 7.7 s in all.
            CCSequence sequence = CCSequence.actions(
                    CCCallFunc.action(this, "titleMainAni"),
                    CCDelayTime.action(5F),
                    CCCallFunc.action(this, "initSpr"),
                    CCCallFunc.action(this, "initSprLocation"),
                    CCDelayTime.action(1F),
                    CCMoveTo.action(1.2F, CGPoint.zero()),
                    CCDelayTime.action(0.5F),
                    CCCallFunc.action(this, "mainAni")
            );
            // Running on the background is what makes the CCMoveTo step scroll it from the raised
            // start set in initFirstSpr down to (0, 0).
            backgroundSprite.runAction(sequence);
            addChild(backgroundSprite, -1);
        }
        
        // 主界面
        if(model == secondMode){
        	// Builds the plain background and all scenery in one go, so mainAni can start straight
        	// away without the intro.
        	initSecongSpr();			// 初始化精灵
        	mainAni();
        	addChild(backgroundSprite, -1);
        }
        
        // Scenery and deer buttons are locked so only the dialog reacts; this relies on initSpr
        // having created all seven buttons.
        if (islandModel) {
			setButtonsTouchable(false);
			isLandEntrance();
		}
    }
    
    /**
     * 麋鹿从右至左行走
     */
	public void DeerWalkLeft() {
		// The right deer walks leftwards for 10 s to the point deerGap right of the jungle button,
		// then hands over to DeerWalkRight, which calls back here, so the two methods loop
		// forever. First the other deer is stopped, hidden and put back at its start so it waits
		// for its turn.
		if(leftDeerButton!=null){
			leftDeerButton.stopAllActions();
			leftDeerButton.setVisible(false);
			// With the jungle button at x 474 and, say, 300 wide, the left deer waits at x 474 +
			// 300 + 60 = 834; y is twice the deer height minus 50.
			leftDeerButton.setPosition(jungleButton.getPositionRef().x + jungleButton.getContentSizeRef().width + deerGap
					, leftDeerButton.getContentSizeRef().height * 2 - 50);
		}
		// Only a sprite set before aboutDelay's pause reaches here: it is removed from the layer,
		// the scenery buttons are unlocked and the right deer is put back at its start.
		if(pendingDeerSprite!=null){
			pendingDeerSprite.stopAllActions();
			pendingDeerSprite.setVisible(false);
			removeChild(pendingDeerSprite, true);
			setButtonsTouchable(true);
			rightDeerButton.setPosition(screenWidth - rightDeerButton.getContentSizeRef().width - 55
					, rightDeerButton.getContentSizeRef().height * 2 - 50);
			// Cleared so later passes of the walk loop skip this block.
			pendingDeerSprite = null;
		}
		
		// The end y uses rightDeerButton's own height, matching its start y, so the deer walks
		// level.
		final CCSequence sequence = CCSequence.actions(
				CCMoveTo.action(10F, CGPoint.make(jungleButton.getPositionRef().x + jungleButton.getContentSizeRef().width + deerGap
						, rightDeerButton.getContentSizeRef().height * 2 - 50)),
				CCCallFunc.action(this, "DeerWalkRight")
		);
		// Starts the frame animation of the deer that walks now; the CCMoveTo only moves it.
		firstDeerSprite.runAnimation();
		rightDeerButton.setVisible(true);			
		rightDeerButton.runAction(sequence);
		addChild(rightDeerButton, 1);
	}

	/**
	 * 麋鹿从左至右行走
	 */
    public void DeerWalkRight() {
    	// Mirror of DeerWalkLeft: hides the right deer and returns it to x = 1280 minus its width
    	// minus 55 (1125 for a 100-wide deer), then walks the left deer from its start near the
    	// jungle to that same x in 10 s and calls DeerWalkLeft.
    	rightDeerButton.stopAllActions();
    	rightDeerButton.setVisible(false);
    	rightDeerButton.setPosition(screenWidth - rightDeerButton.getContentSizeRef().width - 55
    			, rightDeerButton.getContentSizeRef().height * 2 - 50);
		final CCSequence sequence = CCSequence.actions(
				CCMoveTo.action(10F, CGPoint.make(screenWidth - leftDeerButton.getContentSizeRef().width - 55
						, leftDeerButton.getContentSizeRef().height * 2 - 50)),
				CCCallFunc.action(this, "DeerWalkLeft")
		);
		secondDeerSprite.runAnimation();
		leftDeerButton.setVisible(true);
		leftDeerButton.runAction(sequence);
		addChild(leftDeerButton, 1);
    }

    /**
	 * 在非岛屿入口中显示小学关卡的“开始”图标
	 * @param starType 从开始到已经完成不同难度对应的编号
	 * @param bg 非岛屿入口中的难度按钮
	 */
	public void showStartSprite(int starType, ButtonSprite bg) {
		// starType picks one of the four icons; a value outside 0 to 3 shows nothing. The icon
		// goes 50 units below the button's position and joins this layer at z 4, level with the
		// difficulty buttons; lakeEasyButton at (354, 278) gets its icon at (354, 228).
		switch (starType) {
		case 0:
			startSprites[0].setPosition(CGPoint.ccp(bg.getPosition().x, bg.getPosition().y - 50F));
			addChild(startSprites[0], 4);
			startSprites[0].setVisible(true);
			break;
		case 1:
			startSprites[1].setPosition(CGPoint.ccp(bg.getPosition().x, bg.getPosition().y - 50F));
			addChild(startSprites[1], 4);
			startSprites[1].setVisible(true);
			break;
		case 2:
			startSprites[2].setPosition(CGPoint.ccp(bg.getPosition().x, bg.getPosition().y - 50F));
			addChild(startSprites[2], 4);
			startSprites[2].setVisible(true);
			break;
		case 3:
			startSprites[3].setPosition(CGPoint.ccp(bg.getPosition().x, bg.getPosition().y - 50F));
			addChild(startSprites[3], 4);
			startSprites[3].setVisible(true);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 在小项目的对话框中显示，已完成某难度开始图标
	 * @param preferences 存储保存数据的对象
	 * @param bg 小项目按钮
	 */
	public void showStartSpriteFromPreferences(SharedPreferencesUtils preferences, ButtonSprite bg) {
		// Unlike showStartSprite, the icon is attached to the given button, so it moves and hides
		// with it. It sits at local (10, -h - 10), with h the height of startSprites[0] in every
		// case, just under the button's bottom-left corner; h 40 gives (10, -50). A 'mysterious'
		// value outside 0 to 3 shows nothing.
		switch (preferences.getInt("mysterious")) {
		case 0:
			startSprites[0].setPosition(10, - startSprites[0].getContentSizeRef().height - 10);
			bg.addChild(startSprites[0], 4);
			startSprites[0].setVisible(true);
			break;
		case 1:
			startSprites[1].setPosition(10, - startSprites[0].getContentSizeRef().height - 10);
			bg.addChild(startSprites[1], 4);
			startSprites[1].setVisible(true);
			break;
		case 2:
			startSprites[2].setPosition(10, - startSprites[0].getContentSizeRef().height - 10);
			bg.addChild(startSprites[2], 4);
			startSprites[2].setVisible(true);
			break;
		case 3:
			startSprites[3].setPosition(10, - startSprites[0].getContentSizeRef().height - 10);
			bg.addChild(startSprites[3], 4);
			startSprites[3].setVisible(true);
			break;
			
		default:
			break;
		}
	}

    /*
     * 设置除三个小项目按钮之外，其他按钮对点击事件的反应
     */
	public void setButtonsTouchable(boolean isTouchable) {
		// Leaves the difficulty, small-item, back, editor and challenge buttons as they are; all
		// seven buttons here must already exist, so call this only after initSpr.
		snowMountainButton.setIsTouchable(isTouchable);
		jungleButton.setIsTouchable(isTouchable);
		lakeTreeButton.setIsTouchable(isTouchable);
		lakeButton.setIsTouchable(isTouchable);
		islandButton.setIsTouchable(isTouchable);
		rightDeerButton.setIsTouchable(isTouchable);
		leftDeerButton.setIsTouchable(isTouchable);
	}
    
    /**
     * Waits 3 s on pendingDeerSprite and then calls DeerWalkLeft, which removes that sprite and
     * unlocks the buttons; pendingDeerSprite must be set before this is called.
     */
    public void aboutDelay(){
    	final CCSequence sequence = CCSequence.actions(
				CCDelayTime.action(3F),
				CCCallFunc.action(this, "DeerWalkLeft")
		);
		pendingDeerSprite.runAction(sequence);	
    }
	
	/**
	 * 切换生命气泡与对话框挑战次数图标的显示
	 */
	public void setIslandVisible(boolean visible) {
		// True shows the life bubbles and hides the dialog's count icons, false does the reverse,
		// so only one of the two counters is on screen.
		islandLifeBackSprite.setVisible(visible);
		islandLifeSprites[0].setVisible(visible);
		islandLifeSprites[1].setVisible(visible);
		islandLifeSprites[2].setVisible(visible);
		
		entranceDialog.backSprite.setVisible(!visible);
		entranceDialog.playCountSprites[0].setVisible(!visible);
    	entranceDialog.playCountSprites[1].setVisible(!visible);
    	entranceDialog.playCountSprites[2].setVisible(!visible);
	}
    
    /**
	 * 入口界面的动画
	 */
	public void beeFly() {
		// Input is switched off here and not switched back on by this method; beeFlyBack's normal
		// path calls startTouch when the bee lands.
		stopTouch();
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.beebzzzz);
	    // Target x (screenWidth + titleWidth) / 2 is the right edge of a title centred at 640,
	    // e.g. 940 for a 600-wide title; target y lies one bee height above the top of the
	    // background, so the bee flies up out of view in 2 s.
	    final CCSequence sequence = CCSequence.actions(
	    		CCMoveTo.action(2.0F, CGPoint.make(
	    				(screenWidth + titleWidth) / 2, backgroundSprite.getContentSize().getHeight() 
	    				+ beeSprite.getContentSize().height))
	    );
	    beeSprite.runAction(sequence);
	}
	/**
     * 蜜蜂再次飞回地面动画
     */
    public void beeFlyBack() {
        // In island mode the bee is set above the island at (460, 512) at once and touch is left
        // as it is; otherwise it flies to (120, 80) in 1.5 s and startTouch runs on landing.
        // islandMode is still true here only when mainAni runs inside the constructor, because
        // isLandEntrance clears it afterwards.
        final CCSequence sequence = CCSequence.actions(
                CCMoveTo.action(1.5F, CGPoint.make(120, 80)),
                CCCallFunc.action(this, "startTouch")
        );
        if (islandMode) {
        	beeSprite.setPosition(CGPoint.ccp(islandPosition[0] + 10, islandPosition[1] + 300));
		}
        else {
			beeSprite.runAction(sequence);
		}
        // Adds the main-screen bee made in initSpr to this layer, at the same z order 3 as the
        // entrance dialogs.
        addChild(beeSprite, 3);
    }
    
    /**
     * 岛屿模式生命消失动画
     */
    public void berDisappear(){
    	
    	// Last step of the life-loss chain, called when disBigToSmart's shrink ends: it takes the
    	// bubble counter off the dialog, lowers challengeCount and shows one dialog count icon per
    	// remaining challenge. Example: challengeCount 3 becomes 2, so icons 0 and 1 appear and
    	// icon 2 stays hidden.
    	Logger.log("CheckPointer", " 挑战次数: " + challengeCount + "  " + islandMode);
    	
    	islandLifeSprites[0].setVisible(false);
    	islandLifeSprites[1].setVisible(false);
    	islandLifeSprites[2].setVisible(false);
    	islandLifeBackSprite.setVisible(false);
    	
    	entranceDialog.removeChild(islandLifeSprites[0], true);
    	entranceDialog.removeChild(islandLifeSprites[1], true);
    	entranceDialog.removeChild(islandLifeSprites[2], true);
    	
    	entranceDialog.removeChild(islandLifeBackSprite, true);
    	challengeCount--;
    	
    	entranceDialog.backSprite.setVisible(true);
    	if (challengeCount > 0) entranceDialog.playCountSprites[0].setVisible(true);
    	if (challengeCount > 1) entranceDialog.playCountSprites[1].setVisible(true);
    	if (challengeCount > 2) entranceDialog.playCountSprites[2].setVisible(true);
    	// Dialog input was switched off in isLandEntrance for the whole animation and comes back
    	// only here.
    	entranceDialog.setIsTouchEnabled(true);
    }
    
    /**
	 * 隐藏选中的泡泡
	 */
	public void choiseBerDisappear() {
		
		// Shrinks the bubble at index challengeCount - 1, the rightmost one attached, to nothing
		// in 0.5 s, then starts the explosion frames; challengeCount must be between 1 and 3 here
		// or the index is out of range.
		final CCSequence sequence = CCSequence.actions(
				CCScaleTo.action(0.5F, 0F),
				CCCallFunc.action(this, "showExplosionAnimation01")
		);
		islandLifeSprites[challengeCount - 1].runAction(sequence);
	}
	
	/**
	 * 移除结束对话框，恢复入口对话框的触屏
	 */
	public void dialogLayerOver() {
		// Dialog input comes back before overDialog is removed; removeChild with cleanup true also
		// stops overDialog's actions.
		entranceDialog.setIsTouchEnabled(true);
		removeChild(overDialog, true);
	}
    
    /*
     * 岛屿模式生命气泡大变小
     */
    public void disBigToSmart() {
    	
    	// 移除爆炸动画
    	explosionSprites[2].setVisible(false);
    	// The third explosion frame ends the burst; it is hidden before the bubble counter moves
    	// away.
    	entranceDialog.removeChild(explosionSprites[2], true);
    	
    	// Move and shrink run in parallel over 0.5 s: the counter goes to the dialog backSprite's
    	// position plus (112, 32) and scales to 0.25, the size it had before disSmartToBig;
    	// berDisappear runs when the shrink ends.
    	islandLifeBackSprite.runAction(
    			CCMoveTo.action(
    					0.5F, CGPoint.make(entranceDialog.backSprite.getPosition().x + 12 + 100
								, entranceDialog.backSprite.getPosition().y + 12 + 20))
				);
    	
    	final CCSequence sequence = CCSequence.actions(
    			CCScaleTo.action(0.5F, 0.25F), 
    			CCCallFunc.action(this, "berDisappear")
		);
    	islandLifeBackSprite.runAction(sequence);
    }

    /**
     * 岛屿模式生命气泡小变大
     */
    public void disSmartToBig() {
    	
    	// Reverse of disBigToSmart: the counter grows from 0.25 to full size over 1 s while its
    	// centre moves to (334, 218) plus half its size, which with its 0.5 anchor puts its
    	// bottom-left corner at (334, 218). The move lasts 0.5 s, so it arrives before the growth
    	// ends; choiseBerDisappear then starts.
    	islandLifeBackSprite.runAction(CCMoveTo.action(0.5F, CGPoint.make(334 + islandLifeBackSprite.getContentSizeRef().width / 2
    			, 218 + islandLifeBackSprite.getContentSizeRef().height / 2))
    	);
    	
    	final CCSequence sequence = CCSequence.actions(
    			CCScaleTo.action(1F, 1F), 
    			CCCallFunc.action(this, "choiseBerDisappear")
    	);
    	islandLifeBackSprite.runAction(sequence);
    }
    
    /**
     * 初始化游戏入口界面的精灵，并且是在主界面初始化精灵前运行
     */
    public void initFirstSpr() {
        // 初始化游戏入口界面的精灵
        backgroundSprite = CCSprite.sprite("opening_enterbc.png");
        // The intro background is taller than the screen; y = -(h - 800) lines its top edge up
        // with the screen top, e.g. h 1600 gives y -800. The opening sequence later moves it to
        // (0, 0) to scroll down to its bottom.
        backgroundSprite.setAnchorPoint(0, 0);
        backgroundSprite.setPosition(CGPoint.make(originX, - (backgroundSprite.getContentSize().height - screenHeight)));

        // This intro bee is a child of the background and scrolls with it; initSpr later makes a
        // separate bee for the main screen.
        beeSprite = new BeeSprite(5).getSprite();
        beeSprite.setScale(0.8f);
        beeSprite.setAnchorPoint(CGPoint.make(0, 0));
        // Starts one bee width left of the background and just under the lower edge of the part
        // visible at the start, so it is off screen until an action moves it.
        beeSprite.setPosition(CGPoint.make(
        		- beeSprite.getContentSize().getWidth(), 
        		backgroundSprite.getContentSize().getHeight() - screenHeight - beeSprite.getContentSize().getHeight()));
        backgroundSprite.addChild(beeSprite, 1);

        // 拼“乘”图片
        titleChengSprite = CCSprite.sprite("mainlist_title_cheng.png");
        titleChengBgSprite = CCSprite.sprite("mainlist_title_cheng_bg.png");

        titleChengSprite.setAnchorPoint(CGPoint.make(0, 0));
        // y equals the background height, putting the glyph's bottom at the background's top edge,
        // above the screen at the start.
        titleChengSprite.setPosition(CGPoint.make(180, backgroundSprite.getContentSize().getHeight()));
        
        titleChengBgSprite.setAnchorPoint(CGPoint.make(0, 0));  // 精灵左下角
        // As a child at (0, 0) with z -1 the shadow sits behind the glyph and moves with it.
        titleChengBgSprite.setPosition(CGPoint.make(0, 0));     // 将“乘”图片阴影设为“乘”图片的原点
        titleChengSprite.addChild(titleChengBgSprite, -1);

        titleSprite = CCSprite.sprite("mainlist_title.png");  // 初始化标题精灵
        titleWidth = titleSprite.getContentSize().width;
		titleHeight = titleSprite.getContentSize().height;
		// Centre x is 640, and y puts the title's centre one title height below the background
		// top.
		titleCenterX = screenWidth / 2;
		titleY = backgroundSprite.getContentSize().getHeight() - titleHeight;
        
		titleSprite.setAnchorPoint(0.5f, 0.5f);
        titleSprite.setPosition(titleCenterX, titleY);
        // Near-zero scale keeps the title invisible until a scale action grows it; this method
        // adds neither the title nor the glyph to any parent.
        titleSprite.setScale(0.001f);
    }
    
    public void initSecongSpr() {
        // Main-screen path: a background that fits the screen at the origin, then the same scenery
        // and buttons the intro builds later.
        backgroundSprite = CCSprite.sprite("mainlist_bg.png");
        backgroundSprite.setAnchorPoint(CGPoint.zero());
        backgroundSprite.setPosition(CGPoint.zero());
        initSpr();
	}
    
    
    /**
     * 初始化剩余精灵
     */
    public void initSpr() {
    	
        // Builds the scenery and every button on top of whichever background the caller made, so
        // backgroundSprite must be set first. The three half-scale scenery sprites grow to full
        // size in mainAni; the clickable scenery uses the same coordinates.
        landSprite = CCSprite.sprite("mainlist_bg_land.png");
        landSprite.setAnchorPoint(CGPoint.zero());
        landSprite.setPosition(CGPoint.zero());
        backgroundSprite.addChild(landSprite, 0);

        snowMountainSprite = CCSprite.sprite("mainlist_bg_snowmountain_s.png");
        snowMountainSprite.setAnchorPoint(CGPoint.zero());
        snowMountainSprite.setPosition(CGPoint.ccp(snowMountainSpritePosition[0], snowMountainSpritePosition[1]));
        snowMountainSprite.setScale(0.5F);
        backgroundSprite.addChild(snowMountainSprite, 1);

        jungleSprite = CCSprite.sprite("mainlist_bg_jungle_s.png");
        jungleSprite.setAnchorPoint(CGPoint.zero());
        jungleSprite.setPosition(CGPoint.ccp(jungleSpritePosition[0], jungleSpritePosition[1]));
        jungleSprite.setScale(0.5F);
        backgroundSprite.addChild(jungleSprite, 1);

        lakeTreeSprite = CCSprite.sprite("mainlist_bg_lake_tree_s.png");
        lakeTreeSprite.setAnchorPoint(CGPoint.zero());
        lakeTreeSprite.setPosition(CGPoint.ccp(lakeTreeSpritePosition[0], lakeTreeSpritePosition[1]));
        lakeTreeSprite.setScale(0.5F);
        backgroundSprite.addChild(lakeTreeSprite, 1);
        
        islandButton = ButtonSprite
                .createInstance("mainlist_bg_island.png",
                        "mainlist_bg_island_sel.png");
        islandButton.setAnchorPoint(CGPoint.zero());
        islandButton.setPosition(CGPoint.ccp(islandPosition[0], islandPosition[1]));
        backgroundSprite.addChild(islandButton, 1);
        
        // The island drifts between 45 left and 5 up and 25 right and 5 down of its place, 4 s
        // each way: from (450, 212) that is (405, 217) and (475, 207).
        final CGPoint leftPoint = CGPoint.ccp(islandButton.getPosition().x - 45, islandButton.getPosition().y + 5);
        final CGPoint rightPoint = CGPoint.ccp(islandButton.getPosition().x + 25, islandButton.getPosition().y - 5);
        final CCSequence shipMoveAction = CCSequence.actions(
        		CCMoveTo.action(4.0f, leftPoint),
        		CCMoveTo.action(4.0f, rightPoint));
        // Integer.MAX_VALUE repeats make the drift practically endless; it starts further down
        // once the island callback is registered.
        islandMoveAction = CCRepeat.action(shipMoveAction, Integer.MAX_VALUE);

        // The same image serves as normal and selected state, unlike the other scenery buttons.
        lakeButton = ButtonSprite.createInstance("mainlist_bg_lake.png", "mainlist_bg_lake.png");
        lakeButton.setAnchorPoint(CGPoint.zero());
        lakeButton.setPosition(CGPoint.ccp(lakePosition[0], lakePosition[1]));
        backgroundSprite.addChild(lakeButton, 1);

        jungleButton = ButtonSprite
                .createInstance("mainlist_bg_jungle.png",
                        "mainlist_bg_jungle_sel.png");
        jungleButton.setAnchorPoint(CGPoint.zero());
        jungleButton.setPosition(CGPoint.ccp(junglePosition[0], junglePosition[1]));
        backgroundSprite.addChild(jungleButton, 2);

        lakeTreeButton = ButtonSprite.createInstance(
                "mainlist_bg_lake_tree.png", "mainlist_bg_lake_tree_sel.png");
        lakeTreeButton.setAnchorPoint(CGPoint.zero());
        lakeTreeButton.setPosition(CGPoint.ccp(lakeTreePosition[0], lakeTreePosition[1]));
        backgroundSprite.addChild(lakeTreeButton, 2);

        snowMountainButton = ButtonSprite.createInstance(
                "mainlist_bg_snowmountain.png",
                "mainlist_bg_snowmountain_sel.png");
        snowMountainButton.setAnchorPoint(CGPoint.zero());
        snowMountainButton.setPosition(CGPoint.ccp(snowMountainPosition[0], snowMountainPosition[1]));
        backgroundSprite.addChild(snowMountainButton, 2);
        
        // Dialog buttons are created here but not added; the entrance methods pass them to
        // DialogLayer.create.
        backButton = ButtonSprite.createInstance("back_btn.png", "back_sel_btn.png");
        editorButton = ButtonSprite.createInstance("editor.png", "editor_sel.png");
        editorSucButton = ButtonSprite.createInstance("editor_suc.png", "editor_suc_sel.png");
        challengeButton = ButtonSprite.createInstance("challenge_btn.png", "challenge_sel_btn.png");
        
        // Difficulty buttons are only added to the layer by lakeEntrance and jungleEntrance.
        lakeEasyButton = ButtonSprite.createInstance("mainlist_entrance_by_lake_easy.png"
        		, "mainlist_entrance_by_lake_easy_sel.png");
        lakeNormalButton = ButtonSprite.createInstance("mainlist_entrance_by_lake_nor.png"
        		, "mainlist_entrance_by_lake_nor_sel.png");
        lakeDifficultButton = ButtonSprite.createInstance("mainlist_entrance_by_lake_dif.png"
        		, "mainlist_entrance_by_lake_dif_sel.png");
        lakeEasyButton.setAnchorPoint(CGPoint.zero());
        lakeNormalButton.setAnchorPoint(CGPoint.zero());
        lakeDifficultButton.setAnchorPoint(CGPoint.zero());
        lakeEasyButton.setPosition(CGPoint.ccp(lakeButtonPositions[0][0], lakeButtonPositions[0][1]));
        lakeNormalButton.setPosition(CGPoint.ccp(lakeButtonPositions[1][0], lakeButtonPositions[1][1]));
        lakeDifficultButton.setPosition(CGPoint.ccp(lakeButtonPositions[2][0], lakeButtonPositions[2][1]));
        
        jungleEasyButton = ButtonSprite.createInstance("mainlist_entrance_by_jungle_easy.png"
        		, "mainlist_entrance_by_jungle_easy_sel.png");
        jungleNormalButton = ButtonSprite.createInstance("mainlist_entrance_by_jungle_nor.png"
        		, "mainlist_entrance_by_jungle_nor_sel.png");
        jungleDifficultButton = ButtonSprite.createInstance("mainlist_entrance_by_jungle_dif.png"
        		, "mainlist_entrance_by_jungle_dif_sel.png");
        jungleEasyButton.setAnchorPoint(CGPoint.zero());
        jungleNormalButton.setAnchorPoint(CGPoint.zero());
        jungleDifficultButton.setAnchorPoint(CGPoint.zero());
        jungleEasyButton.setPosition(CGPoint.ccp(jungleButtonPositions[0][0], jungleButtonPositions[0][1]));
        jungleNormalButton.setPosition(CGPoint.ccp(jungleButtonPositions[1][0], jungleButtonPositions[1][1]));
        jungleDifficultButton.setPosition(CGPoint.ccp(jungleButtonPositions[2][0], jungleButtonPositions[2][1]));
        
		smallItem1Button = ButtonSprite.createInstance("mainlist_entrance_by_sm_item1.png"
				, "mainlist_entrance_by_sm_item1_sel.png");
		smallItem2Button = ButtonSprite.createInstance("mainlist_entrance_by_sm_item2.png"
				, "mainlist_entrance_by_sm_item2_sel.png");
		smallItem3Button = ButtonSprite.createInstance("mainlist_entrance_by_sm_item3.png"
				, "mainlist_entrance_by_sm_item3_sel.png");
		smallItem1UnknownButton = ButtonSprite.createInstance("mainlist_entrance_by_sm_item1_unkonw.png"
				, "mainlist_entrance_by_sm_item1_sel_unkonw.png");
		smallItem2UnknownButton = ButtonSprite.createInstance("mainlist_entrance_by_sm_item2_unkonw.png"
				, "mainlist_entrance_by_sm_item2_sel_unkonw.png");
		smallItem3UnknownButton = ButtonSprite.createInstance("mainlist_entrance_by_sm_item3_unkonw.png"
				, "mainlist_entrance_by_sm_item3_sel_unkonw.png");
		smallItem1Button.setAnchorPoint(CGPoint.zero());
		smallItem2Button.setAnchorPoint(CGPoint.zero());
		smallItem3Button.setAnchorPoint(CGPoint.zero());
		smallItem1UnknownButton.setAnchorPoint(CGPoint.zero());
		smallItem2UnknownButton.setAnchorPoint(CGPoint.zero());
		smallItem3UnknownButton.setAnchorPoint(CGPoint.zero());
		smallItem1Button.setPosition(CGPoint.ccp(smallItemPositions[0][0], smallItemPositions[0][1]));
		smallItem2Button.setPosition(CGPoint.ccp(smallItemPositions[1][0], smallItemPositions[1][1]));
		smallItem3Button.setPosition(CGPoint.ccp(smallItemPositions[2][0], smallItemPositions[2][1]));
		smallItem1UnknownButton.setPosition(CGPoint.ccp(smallItemPositions[0][0], smallItemPositions[0][1]));
		smallItem2UnknownButton.setPosition(CGPoint.ccp(smallItemPositions[1][0], smallItemPositions[1][1]));
		smallItem3UnknownButton.setPosition(CGPoint.ccp(smallItemPositions[2][0], smallItemPositions[2][1]));
		// Small-item buttons are added now but hidden; snowMountainEntrance shows either the
		// normal or the unknown button of each item, both at the same position.
		smallItem1Button.setVisible(false);
		smallItem2Button.setVisible(false);
		smallItem3Button.setVisible(false);
		smallItem1UnknownButton.setVisible(false);
		smallItem2UnknownButton.setVisible(false);
		smallItem3UnknownButton.setVisible(false);
		addChild(smallItem1Button, 4);
		addChild(smallItem2Button, 4);
		addChild(smallItem3Button, 4);
		addChild(smallItem1UnknownButton, 4);
		addChild(smallItem2UnknownButton, 4);
		addChild(smallItem3UnknownButton, 4);
        
        // Icons are made but not added; showStartSprite and showStartSpriteFromPreferences place
        // them.
        startSprites[0] = new CCSprite("mainlist_entrance_by_sm_start0.png");
        startSprites[1] = new CCSprite("mainlist_entrance_by_sm_start1.png");
        startSprites[2] = new CCSprite("mainlist_entrance_by_sm_start2.png");
        startSprites[3] = new CCSprite("mainlist_entrance_by_sm_start3.png");
        startSprites[0].setAnchorPoint(CGPoint.zero());
        startSprites[1].setAnchorPoint(CGPoint.zero());
        startSprites[2].setAnchorPoint(CGPoint.zero());
        startSprites[3].setAnchorPoint(CGPoint.zero());
        
        removeChild(beeSprite, true);
        // The main-screen bee replaces the intro bee reference; beeFlyBack adds this one to the
        // layer.
        beeSprite = new BeeSprite(1).getSprite();
        beeSprite.setScale(0.8f);
        beeSprite.setAnchorPoint(CGPoint.zero());
        beeSprite.setPosition(CGPoint.zero());
        
        // Island progress file; its 'playRecordS' value sets up the choice button shown in the
        // island dialog, and isLandEntrance reads 'playCounts' from this same object.
        preferences = new SharedPreferencesUtils("fileIsland");
        choiseLayerButton = new ChoiseLayerButton(preferences.getInt("playRecordS"));
        
        // Arguments are duration, radius, radius change, start z angle, z change, start x angle
        // and x change: each scenery turns from -60 to 0 degrees about z in 1 s while the radius
        // grows by screenWidth. CCEaseOut with rate 0.18 shapes that turn, and the matching
        // CCScaleTo brings a half-scale sprite to full size in the same second.
        orbitCameras[0] = CCOrbitCamera.action(1F, 1f, screenWidth, -60, 60, 90, 0);
        easeActions[0] = CCEaseOut.action(orbitCameras[0], 0.18f);
        scaleActions[0] = CCScaleTo.action(1.0f, 1.0f);

        orbitCameras[1] = CCOrbitCamera.action(1F, 1f, screenWidth, -60, 60, 90, 0);
        easeActions[1] = CCEaseOut.action(orbitCameras[1], 0.18f);
        scaleActions[1] = CCScaleTo.action(1.0f, 1.0f);

        orbitCameras[2] = CCOrbitCamera.action(1F, 1f, screenWidth, -60, 60, 90, 0);
        easeActions[2] = CCEaseOut.action(orbitCameras[2], 0.18f);
        scaleActions[2] = CCScaleTo.action(1.0f, 1.0f);
        
        // rightDeerButton starts 55 units plus its width in from the right edge, leftDeerButton
        // deerGap right of the jungle button; both y values are twice the deer height minus 50.
        firstDeerSprite = new DeerSprite(1);
		rightDeerButton = firstDeerSprite.getSprite();
		rightDeerButton.setAnchorPoint(CGPoint.make(0.5f, 0.5f));
		rightDeerButton.setPosition(screenWidth - rightDeerButton.getContentSizeRef().width - 55
				, rightDeerButton.getContentSizeRef().height * 2 - 50);
		
		secondDeerSprite = new DeerSprite(2);
		leftDeerButton = secondDeerSprite.getSprite();
		leftDeerButton.setAnchorPoint(CGPoint.make(0.5f, 0.5f));
		leftDeerButton.setPosition(jungleButton.getPositionRef().x + jungleButton.getContentSizeRef().width + deerGap
				, leftDeerButton.getContentSizeRef().height * 2 - 50);
        
		// Each button gets its own MainListTouchListener code, except the two deer, which share
		// 1027; the scenery buttons get theirs later in mainAni, so they have no callback before
		// it runs.
		if (islandButton != null) {
			islandButton.registerCallBack(new MainListTouchListener(this, 1000));
			islandButton.runAction(islandMoveAction);
		}
		if (backButton != null) {
			backButton.registerCallBack(new MainListTouchListener(this, 1004));
		}
		if (editorButton != null) {
			editorButton.registerCallBack(new MainListTouchListener(this, 1011));
		}
		if (editorSucButton != null) {
			editorSucButton.registerCallBack(new MainListTouchListener(this, 1018));
		}
		if (challengeButton != null) {
			challengeButton.registerCallBack(new MainListTouchListener(this, 1019));
		}
		
		if (lakeEasyButton != null) {
			lakeEasyButton.registerCallBack(new MainListTouchListener(this, 1005));
		}
		if (lakeNormalButton != null) {
			lakeNormalButton.registerCallBack(new MainListTouchListener(this, 1006));
		}
		if (lakeDifficultButton != null) {
			lakeDifficultButton.registerCallBack(new MainListTouchListener(this, 1007));
		}
		
		if (jungleEasyButton != null) {
			jungleEasyButton.registerCallBack(new MainListTouchListener(this, 1008));
		}
		if (jungleNormalButton != null) {
			jungleNormalButton.registerCallBack(new MainListTouchListener(this, 1009));
		}
		if (jungleDifficultButton != null) {
			jungleDifficultButton.registerCallBack(new MainListTouchListener(this, 1010));
		}
		
		if (smallItem1UnknownButton != null) {
			smallItem1UnknownButton.registerCallBack(new MainListTouchListener(this, 1015));
		}
		if (smallItem2UnknownButton != null) {
			smallItem2UnknownButton.registerCallBack(new MainListTouchListener(this, 1016));
		}
		if (smallItem3UnknownButton != null) {
			smallItem3UnknownButton.registerCallBack(new MainListTouchListener(this, 1017));
		}
		
		if (smallItem1Button != null) {
			smallItem1Button.registerCallBack(new MainListTouchListener(this, 1012));
		}
		if (smallItem2Button != null) {
			smallItem2Button.registerCallBack(new MainListTouchListener(this, 1013));
		}
		if (smallItem3Button != null) {
			smallItem3Button.registerCallBack(new MainListTouchListener(this, 1014));
		}
		
		if (rightDeerButton != null) {
			rightDeerButton.registerCallBack(new MainListTouchListener(this, 1027));
		}
		
		if (leftDeerButton != null) {
			leftDeerButton.registerCallBack(new MainListTouchListener(this, 1027));
		}
    }
    
    /**
	 * 景物逆时针旋转进入菜单区时的初始化
	 */
    public void initSprLocation() {
        // Zero-duration orbit sets each scenery button at once to the -60 degree start of the turn
        // mainAni animates, so the scenery is already turned away when the background scrolls in.
        snowMountainButton.runAction(CCOrbitCamera.action(0, 1f, screenWidth, -60, 0, 90, 0));
        lakeTreeButton.runAction(CCOrbitCamera.action(0, 1f, screenWidth, -60, 0, 90, 0));
        jungleButton.runAction(CCOrbitCamera.action(0, 1f, screenWidth, -60, 0, 90, 0));
    }
	
    /**
     * 岛屿入口
     */
    public void isLandEntrance() {
    
    	// The island dialog is built in every case, with back, challenge and choice buttons; the
    	// life-bubble counter and its loss animation are set up only in island mode.
    	entranceDialog = DialogLayer.create(CCSprite.sprite("mainlist_entrance_by_island.png")
    			, backButton, challengeButton, choiseLayerButton);
        addChild(entranceDialog, 3);
        
        if (islandMode) {
        	
        	islandLifeBackSprite = new CCSprite("island_life_back_big.png");
        	islandLifeSprites[0] = new CCSprite("island_life_big.png");
        	islandLifeSprites[1] = new CCSprite("island_life_big.png");
        	islandLifeSprites[2] = new CCSprite("island_life_big.png");
        	
        	islandLifeBackSprite.setAnchorPoint(0.5F, 0.5F);
        	islandLifeSprites[0].setAnchorPoint(0.5F, 0.5F);
        	islandLifeSprites[1].setAnchorPoint(0.5F, 0.5F);
        	islandLifeSprites[2].setAnchorPoint(0.5F, 0.5F);
        	
        	// The counter sits at the dialog backSprite's position plus (130, 42), in the dialog's
        	// space, since it is added to the dialog below.
        	islandLifeBackSprite.setPosition(
        			entranceDialog.backSprite.getPosition().x + 130
        			, entranceDialog.backSprite.getPosition().y + 42);
        	
        	// One more than the saved count, e.g. 'playCounts' 2 gives 3 and the loss animation
        	// pops bubble index 2; choiseBerDisappear needs this between 1 and 3.
        	challengeCount = preferences.getInt("playCounts") + 1;      	
        	
        	Logger.log("CheckPointer", " 挑战次数: " + challengeCount + "  " + islandMode);
        	
        	// Cleared right away so this setup runs once and later beeFlyBack calls use the normal
        	// landing.
        	islandMode = false;      	
        	
        	// Bubbles are children of the counter and sit in a row 200 units apart, starting at
        	// the counter's position minus its size and minus (190, 150).
        	islandLifeSprites[0].setPosition(islandLifeBackSprite.getPosition().x 
        			- islandLifeBackSprite.getContentSizeRef().width - 190
        			, islandLifeBackSprite.getPosition().y 
        			- islandLifeBackSprite.getContentSizeRef().height - 150);
        	islandLifeSprites[1].setPosition(islandLifeSprites[0].getPosition().x + 200
        			, islandLifeSprites[0].getPosition().y);
        	islandLifeSprites[2].setPosition(islandLifeSprites[1].getPosition().x + 200
        			, islandLifeSprites[0].getPosition().y);
        	
        	entranceDialog.addChild(islandLifeBackSprite, 0);
        	
        	// Only the first challengeCount bubbles are attached: 1 attaches bubble 0, 3 or more
        	// attach all three.
        	if (challengeCount > 0) islandLifeBackSprite.addChild(islandLifeSprites[0], 0);
            if (challengeCount > 1) islandLifeBackSprite.addChild(islandLifeSprites[1], 0);
            if (challengeCount > 2) islandLifeBackSprite.addChild(islandLifeSprites[2], 0);
           
            // Starts small and in place; disSmartToBig grows it and begins the chain that pops one
            // bubble, and dialog input stays off until berDisappear.
            islandLifeBackSprite.setScale(0.25F);
        	setIslandVisible(true);
            disSmartToBig();
            entranceDialog.setIsTouchEnabled(false);
        }
    }    
    
    /**
     * 过山列表
     */
    public void jungleEntrance() {
    	// Plays the popup sound, opens the jungle dialog with a back button, marks the three
    	// difficulty buttons with icons 1, 2 and 3, and adds those buttons at z 4 so they sit
    	// above the dialog at z 3.
    	SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.dialog_popup);
    	entranceDialog = DialogLayer.create(
    			CCSprite.sprite("mainlist_entrance_by_jungle.png"), backButton);
        addChild(entranceDialog, 3);
        
        showStartSprite(1, jungleEasyButton);
        showStartSprite(2, jungleNormalButton);
        showStartSprite(3, jungleDifficultButton);
        
        addChild(jungleEasyButton, 4);
        addChild(jungleNormalButton, 4);
        addChild(jungleDifficultButton, 4);
    }
    
    /**
     * 湖区列表
     */
    public void lakeEntrance() {
    	// Same steps as jungleEntrance with the lake dialog image and the lake difficulty buttons;
    	// the easy icon lands at (354, 228).
    	SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.dialog_popup);
    	entranceDialog = DialogLayer.create(
    			CCSprite.sprite("mainlist_entrance_by_lake.png.png"), backButton);
        addChild(entranceDialog, 3);
        
        showStartSprite(1, lakeEasyButton);
        showStartSprite(2, lakeNormalButton);
        showStartSprite(3, lakeDifficultButton);
        addChild(lakeEasyButton, 4);
        addChild(lakeNormalButton, 4);
        addChild(lakeDifficultButton, 4);
    }
    
    /**
     * 主界面动画
     */
    public void mainAni() {
        // Re-enables touch, then starts the 1 s scenery turn and growth, the bee landing and the
        // deer loop. The lake block runs when lakeTreeSprite exists and either lake button does,
        // and then uses both buttons, which share code 1003.
        startTouch();
        if (snowMountainButton != null 
        		&& snowMountainSprite != null) {
        	snowMountainButton.registerCallBack(new MainListTouchListener(this, 1001));
            snowMountainButton.runAction(easeActions[0]);
            snowMountainSprite.runAction(scaleActions[0]);
		}
        if (jungleButton != null 
        		&& jungleSprite != null) {
        	jungleButton.registerCallBack(new MainListTouchListener(this, 1002));
        	jungleButton.runAction(easeActions[1]);
        	jungleSprite.runAction(scaleActions[1]);
		}
        if ((lakeTreeButton != null
        		|| lakeButton != null)
        		&& lakeTreeSprite != null) {
        	lakeTreeButton.registerCallBack(new MainListTouchListener(this, 1003));
        	lakeButton.registerCallBack(new MainListTouchListener(this, 1003));
        	lakeTreeButton.runAction(easeActions[2]);
        	lakeTreeSprite.runAction(scaleActions[2]);
		}
        // 蜜蜂再次飞回地面动画
        beeFlyBack();
        // Starts the endless two-deer walk; the pending-deer block in DeerWalkLeft is skipped
        // while pendingDeerSprite is null.
        DeerWalkLeft();
    }
    
    @Override
    public void onEnter() {
        super.onEnter();
        // Sets the director's projection mode 2 while this layer is on stage, and onExit puts mode
        // 1 back; the setting belongs to the shared director, so it affects everything drawn
        // meanwhile.
        CCDirector.sharedDirector().setProjection(2);
    }

    @Override
    public void onExit() {
        super.onExit();
        CCDirector.sharedDirector().setProjection(1);
    }
    
    /**
     * 岛屿模式生命消失爆炸动画
     */
    public void showExplosionAnimation01() {
    	// First of three explosion frames shown where the popped bubble was; each frame scales to
    	// 1.5 in 0.05 s and then calls the next step, so the burst takes about 0.15 s. The frame
    	// is added to the counter sprite, the same parent as the bubble, so their positions share
    	// a space.
    	islandLifeSprites[challengeCount - 1].setVisible(false);
    	explosionSprites[0] = new CCSprite("explosion01.png");
    	explosionSprites[0].setAnchorPoint(0.5F, 0.5F);
    	explosionSprites[0].setPosition(islandLifeSprites[challengeCount - 1].getPosition().x
    			, islandLifeSprites[challengeCount - 1].getPosition().y);
    	islandLifeBackSprite.addChild(explosionSprites[0], 0);
    	
    	final CCSequence sequence = CCSequence.actions(
    			CCScaleTo.action(0.05F, 1.5F), 
    			CCCallFunc.action(this, "showExplosionAnimation02")
    	);
    	explosionSprites[0].runAction(sequence);
	}
    
    public void showExplosionAnimation02() {
    	// Hides frame one and shows frame two at the same spot; challengeCount has not changed
    	// yet, so challengeCount - 1 still points at the popped bubble.
    	explosionSprites[0].setVisible(false);
    	
    	entranceDialog.removeChild(explosionSprites[0], true);
    	
    	explosionSprites[1] = new CCSprite("explosion02.png");
    	explosionSprites[1].setAnchorPoint(0.5F, 0.5F);
    	explosionSprites[1].setPosition(islandLifeSprites[challengeCount - 1].getPosition().x
    			, islandLifeSprites[challengeCount - 1].getPosition().y);
    	islandLifeBackSprite.addChild(explosionSprites[1], 0);
    	final CCSequence sequence = CCSequence.actions(
    			CCScaleTo.action(0.05F, 1.5F), 
    			CCCallFunc.action(this, "showExplosionAnimation03")
    	);
    	explosionSprites[1].runAction(sequence);
	}
    
    public void showExplosionAnimation03() {
    	// Third frame; when its scale ends, disBigToSmart hides it and shrinks the counter back to
    	// the dialog.
    	explosionSprites[1].setVisible(false);
    	
    	entranceDialog.removeChild(explosionSprites[1], true);
    	
    	explosionSprites[2] = new CCSprite("explosion03.png");
    	explosionSprites[2].setAnchorPoint(0.5F, 0.5F);
    	explosionSprites[2].setPosition(islandLifeSprites[challengeCount - 1].getPosition().x
    			, islandLifeSprites[challengeCount - 1].getPosition().y);
    	islandLifeBackSprite.addChild(explosionSprites[2], 0);
    	final CCSequence sequence = CCSequence.actions(
    			CCScaleTo.action(0.05F, 1.5F), 
    			CCCallFunc.action(this, "disBigToSmart")
    	);
    	explosionSprites[2].runAction(sequence);
	}
    
    /**
     * 雪山模列表
     */
    public void snowMountainEntrance() {
    	
    	// Removes any earlier dialog without cleanup, then builds one with back and editor
    	// buttons. For each of the three item files it shows the normal button when 'editor' is
    	// not -1, else the unknown button, and places the icon picked by 'mysterious'; that icon
    	// is attached to the normal button, so it is drawn only when that button is visible.
    	removeChild(entranceDialog, false);
    	
    	entranceDialog = DialogLayer.create(
    			CCSprite.sprite("mainlist_entrance_by_snowmountain.png"), backButton, editorButton);
        addChild(entranceDialog, 3);
        
        // preferences is overwritten three times here and ends on 'fileitem3'.
        preferences = new SharedPreferencesUtils("fileitem1");
        if (preferences.getInt("editor") != -1) {
        	smallItem1Button.setVisible(true);
        }
        else {
        	smallItem1UnknownButton.setVisible(true);
        }
        showStartSpriteFromPreferences(preferences, smallItem1Button);
		
		preferences = new SharedPreferencesUtils("fileitem2");
		if (preferences.getInt("editor") != -1) {
			smallItem2Button.setVisible(true);
        }
        else {
        	smallItem2UnknownButton.setVisible(true);
        }
		showStartSpriteFromPreferences(preferences, smallItem2Button);
		
		preferences = new SharedPreferencesUtils("fileitem3");
		if (preferences.getInt("editor") != -1) {
			smallItem3Button.setVisible(true);
        }
        else {
        	smallItem3UnknownButton.setVisible(true);
        }
		showStartSpriteFromPreferences(preferences, smallItem3Button);
    }
    
    /**
     * 开启触屏事件
     */
    public void startTouch() {
    	// Only the layer's own touch flag changes; the per-button flags set by setButtonsTouchable
    	// are left as they are.
    	setIsTouchEnabled(true);
    }

    /**
     * 禁止触屏事件
     */
    public void stopTouch() {
    	// Used during the intro and by beeFly; mainAni and beeFlyBack turn touch back on through
    	// startTouch.
    	setIsTouchEnabled(false);
    }
}
