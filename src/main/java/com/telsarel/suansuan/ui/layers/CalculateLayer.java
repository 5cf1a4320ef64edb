/*
 * Runs a quiz of questions 0 to 9: it shows the current problem with three numbered options,
 * judges a tap, animates a right or wrong mark, moves a bee along a progress bar and opens the
 * result scene at index 9. questionIndex is the shared cursor; setQuestionAnswer draws from it and
 * addProgressCount advances it, usually at the end of a mark animation. When data id is 1, a
 * countdown runs: an intro shrinks the big timer into the small one, rotateTimer schedules
 * timerCallback, and answerWithTimer stops it before each answer. Several steps are reached
 * through CCCallFunc by method name, so those methods must keep their names.
 */
package com.telsarel.suansuan.ui.layers;

import com.telsarel.suansuan.R;
import com.telsarel.suansuan.beans.MathPro;
import com.telsarel.suansuan.beans.TransportDate;
import com.telsarel.suansuan.ui.animates.BeeSprite;
import com.telsarel.suansuan.utils.Logger;

import java.util.Vector;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

/**
 * 测验层
 *
 */
public class CalculateLayer extends CCLayer {
	
	private CCColorLayer maskLayer;
	private CCSprite timerBig;
	private CCSprite timerSmall;
	private CCSprite timerPointer;
	
	private CCSprite snowMountainBg;
	private CCSprite jungleBg;
	private CCSprite lakeBg;

	private CCSprite bee;
	private CCSprite honeycomb;
	private CCSprite rightMark;
	private CCSprite errorMark;
	
	private CCProgressTimer progressBar;
	
	private CCMenu menu;
	private CCLabelAtlas answerLabel;
	private CCLabelAtlas[] digitLabels;

	/**
	 * Positions are laid out in this 1280 by 800 design space, and the constructor scales the
	 * whole layer by UIManager's factors.
	 */
	private float screenWidth = 1280f, screenHeight = 800f;

	/** 保存数学问题的下标 */
	private int questionIndex = -1;
	
	private TransportDate data;
	
	/**保存topic的数学问题*/
	private Vector<MathPro> questions;

	/**
	 * Slots 0 to 2 are answer options and slot 3 is the back button; all four share one menu, so
	 * loops that toggle options also toggle the back button.
	 */
	private CCMenuItemImage[] optionItems = new CCMenuItemImage[4];
	
	/**
	 * The first bee is type 6, and the swaps at indices 0, 2, 4, 6 and 8 use types 7 to 11, which
	 * BeeSprite maps to frame sets 1 to 5.
	 */
	private int beeIndex = 7;
	
	private String backgroundName;

	public CalculateLayer(TransportDate data,String bgname) {
		super();
		this.setScaleX(UIManager.getScaleX());
		this.setScaleY(UIManager.getScaleY());
		
		this.data = data;
		
		questions = data.getProblems(); // 获取所有问题

		questionIndex = 0;
		
		this.backgroundName = bgname;
		
		Logger.log("CheckPointer", bgname + " --  ");
		
		// backgroundName and data are set first because initSpr reads them, and initSpr must run
		// before these addChild calls since it creates every node they add.
		initSpr();
		
		this.addChild(menu, 1);
		this.addChild(honeycomb);
		this.addChild(progressBar, 1);
		this.addChild(bee, 3);
		this.addChild(answerLabel);
		
		if(bgname.equals("mainlist_jungle_bg.png")){
			this.addChild(jungleBg, -1);
		}else if(bgname.equals("mainlist_snowmountain_bg.png")){
			this.addChild(snowMountainBg, -1);
		}else if(bgname.equals("mainlist_lake_bg.png")){
			this.addChild(lakeBg, -1);
		}
		
		// In timed mode the options stay disabled while the big timer shakes twice for 0.6
		// seconds; disTimerBtoS then shrinks it, and displayTimer enables the options.
		if(data.getId() == 1){
			for(CCMenuItemImage s : optionItems){
				s.setIsEnabled(false);
			}
			answerLabel.setString(questions.get(questionIndex).toString() + "=");
			showQuestionNumbers(questionIndex);
			
			this.addChild(maskLayer, 2);
			this.addChild(timerBig, 3);
			this.addChild(timerSmall);
			
			CCSequence ss = CCSequence.actions(CCRotateBy.action(0.1f, -25),
					CCRotateBy.action(0.1f, 50f),
					CCRotateBy.action(0.1f, -25f),
					CCRotateBy.action(0.1f, -25),
					CCRotateBy.action(0.1f, 50f),
					CCRotateBy.action(0.1f, -25f),
					CCCallFunc.action(this, "disTimerBtoS"));
			timerBig.runAction(ss);
			timerSmall.setVisible(true);

		}else{
			setQuestionAnswer();
		}
		
		
	}

	/**
	 * Handles a tapped option, or an expired timer when index is -1. It redraws the current
	 * question first, which clears old marks and enables every item, then moves the bee and bar
	 * using the index before it advances.
	 */
	public void answerQuestion(int index) {

		setQuestionAnswer();
		
		if(questionIndex % 2 == 0){// 每答2题换一个蜜蜂
			CGPoint p1 = bee.getPosition();
			// 移去原有蜜蜂
			this.removeChild(bee, true);
			
			// 获取新的蜜蜂
			bee = (new BeeSprite(beeIndex)).getSprite();
			bee.setAnchorPoint(CGPoint.make(0, 0));
			bee.setPosition(p1);
			this.addChild(bee, 2);
			beeIndex = beeIndex + 1;
			
		}
		
		// The step is (bar width - 100) / 10; with a 1100-wide bar the step is 100, so at index 3
		// the bee moves to x = 80 + 300 = 380 over 0.8 seconds.
		CCSequence ss = CCSequence.actions(CCMoveTo.action(0.8f, CGPoint.make(progressBar.getPosition().x + questionIndex * ((progressBar.getContentSize().width - 100) / 10), screenHeight - bee.getContentSize().height)));
		bee.runAction(ss);
		
		progressIncrease();
		
		if (index != -1) {// 选择了某个选项

			// Disabling all four items, the back button included, blocks taps until
			// setQuestionAnswer enables them again.
			for (CCMenuItemImage s : optionItems) {
				s.setIsEnabled(false);
			}

			// 对题目作出判断
			if (questions.get(questionIndex).selectAnswer(index)) {
				SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.answer_right);
				
				// The mark rises from y 246 for 0.8 seconds and wobbles for 1.5 seconds, so
				// addProgressCount runs about 2.3 seconds after the tap.
				rightMark.setPosition(CGPoint.make(optionItems[index]
						.getPosition().x, 246));
				this.addChild(rightMark);

				CCSequence sss = CCSequence.actions(
						CCMoveTo.action(
								0.8f,
								CGPoint.make(optionItems[index].getPosition().x,
										246 + errorMark.getContentSize().height / 2)),
						CCRotateBy.action(0.5f, -15),
						CCRotateBy.action(0.5f, 30),
						CCRotateBy.action(0.5f, -15),
						CCCallFunc.action(this, "addProgressCount"));
				rightMark.runAction(sss);
			} else {
				
				SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.answer_wrong);
				/*
				 * 答案错误
				 */
				// 显示错号标记...

				errorMark.setPosition(CGPoint.make(optionItems[index]
						.getPosition().x, 246));
				this.addChild(errorMark);

				CCSequence sss = CCSequence.actions(CCMoveTo.action(0.8f,
						CGPoint.make(optionItems[index].getPosition().x, 246
								+ errorMark.getContentSize().height / 2)),
						CCRotateBy.action(0.5f, -15),
						CCRotateBy.action(0.5f, 30),
						CCRotateBy.action(0.5f, -15),
						CCCallFunc.action(this, "addProgressCount")
				);

				errorMark.runAction(sss);

			}
		}else if(questionIndex != 9){
			// A timeout moves on at once; at the last question it goes to the result below.
			addProgressCount();
			return;
		}
		
		// 如果问题已经问完,则跳转到结果场景
		if (questionIndex == 9) {
			gotoResultScene();
		}
		
		
	}
	
	/**
	 * In timed mode the timer is stopped and started again so each question gets a full period,
	 * with the pointer rebuilt upright. questionIndex only increases here, after the mark
	 * animation or right away on a timeout.
	 */
	public void addProgressCount(){
		if(data.getId() == 1){
			this.unschedule(timerCallback);
			initTimerPointer();
			rotateTimer();
		}
		questionIndex++;
		setQuestionAnswer();
	}
	
	/**
	 * Reads the first three entries of answers, so a problem needs at least three. Scale follows
	 * digit count: 1 or 2 digits give 0.6, 3 give 0.4 and 4 give 0.3, so 250 is drawn at 0.4;
	 * other values keep the previous scale.
	 */
	public void showQuestionNumbers(int index){
		int[] numbers = questions.get(index).answers;
		for(int i = 0; i < 3; i++){
			digitLabels[i].setString(String.valueOf(numbers[i]));
			if(numbers[i] >= 0 && numbers[i] <= 9){
				digitLabels[i].setScale(0.6f);
			}
			if(numbers[i] >= 10 && numbers[i] <= 99){
				digitLabels[i].setScale(0.6f);
			}
			if(numbers[i] >= 100 && numbers[i] <= 999){
				digitLabels[i].setScale(0.4f);
			}
			if(numbers[i] >= 1000 && numbers[i] <= 9999){
				digitLabels[i].setScale(0.3f);
			}
			
			optionItems[i].addChild(digitLabels[i]);
		}
	}
	
	/**
	 * In timed mode the scheduled callback is cancelled and the spinning pointer is replaced by an
	 * upright one until rotateTimer runs again.
	 */
	public void answerWithTimer(int index){
		if(data.getId() == 1){
			this.unschedule(timerCallback);
			initTimerPointer();
		}
		answerQuestion(index);
	}
	
	public void disTimerBtoS(){

		// The move and the scale from 2.0 to 0.25 run together for one second, and only the scale
		// sequence goes on to displayTimer.
		timerBig.runAction(CCMoveTo.action(1f, CGPoint.make(150 + honeycomb.getContentSize().width - 15 - 22, screenHeight - timerSmall.getContentSize().height)));
		CCSequence ss = CCSequence.actions(CCScaleTo.action(1f, 0.25f), 
				CCCallFunc.action(this, "displayTimer"));
		timerBig.runAction(ss);
		
	}
	
	public void displayTimer(){
		
		this.removeChild(maskLayer, true);
		this.removeChild(timerBig, true);
		
		rotateTimer();
		
		setQuestionAnswer();

	}
	
	public void gotoResultScene(){
		UIManager.getInstance().gotoResult(data, backgroundName);
	}
	
	public void initSpr(){
		// ***************初始化精灵***************
		maskLayer = CCColorLayer.node(new ccColor4B(0, 0, 0, 180), screenWidth, screenHeight * 2);
		maskLayer.setAnchorPoint(0, 0);
		maskLayer.setPosition(0, 0);
		
		if(backgroundName.equals("mainlist_jungle_bg.png")){
			jungleBg = CCSprite.sprite("mainlist_jungle_bg.png");
			jungleBg.setAnchorPoint(0, 0);
			jungleBg.setPosition(0,0);
		}else if(backgroundName.equals("mainlist_snowmountain_bg.png")){
			snowMountainBg = CCSprite.sprite("mainlist_snowmountain_bg.png");
			snowMountainBg.setAnchorPoint(0, 0);
			snowMountainBg.setPosition(0, 0);
		}else{
			lakeBg = CCSprite.sprite("mainlist_lake_bg.png");
			lakeBg.setAnchorPoint(0, 0);
			lakeBg.setPosition(0,0);
		}
		
		honeycomb = CCSprite.sprite("cal_honeycomb.png");
		honeycomb.setAnchorPoint(CGPoint.make(0, 0));
		honeycomb.setPosition(80, screenHeight - honeycomb.getContentSize().height);

		progressBar = CCProgressTimer.progress("cal_progressbar.png");
		progressBar.setAnchorPoint(CGPoint.make(0, 0));
		progressBar.setPosition(80, screenHeight - honeycomb.getContentSize().height);
		progressBar.setType(CCProgressTimer.kCCProgressTimerTypeHorizontalBarLR);
		
		bee = (new BeeSprite(6)).getSprite();
		bee.setAnchorPoint(CGPoint.make(0, 0));
		// The first bee starts one step to the left of the bar, so the move for index 0 brings it
		// to the bar's left edge.
		bee.setPosition(progressBar.getPosition().x - (progressBar.getContentSize().width - 100) / 10, screenHeight - bee.getContentSize().height);
		
		optionItems[0] = CCMenuItemImage.item("cal_options1.png", "cal_options1_click.png", this, "onOptions1MenuItemTouch");
		optionItems[0].setAnchorPoint(0.5f, 0);
		// Centre anchors place the three options at 256, 640 and 1024 across the 1280 width.
		optionItems[0].setPosition(screenWidth / 5, 0);

		optionItems[1] = CCMenuItemImage.item("cal_options2.png", "cal_options2_click.png", this, "onOptions2MenuItemTouch");
		optionItems[1].setAnchorPoint(0.5f, 0);
		optionItems[1].setPosition(screenWidth / 2, 0);

		optionItems[2] = CCMenuItemImage.item("cal_options3.png", "cal_options3_click.png", this, "onOptions3MenuItemTouch");
		optionItems[2].setAnchorPoint(0.5f, 0);
		optionItems[2].setPosition(4 * (screenWidth / 5), 0);
		
		optionItems[3] = CCMenuItemImage.item("back_btn.png", "back_sel_btn.png", this, "onOptions4MenuItemTouch");
		optionItems[3].setAnchorPoint(0f, 0);
		optionItems[3].setPosition(screenWidth - optionItems[3].getContentSize().width, screenHeight - optionItems[3].getContentSize().height);
		
		menu = CCMenu.menu(optionItems);

		// Each character is a 130 by 170 cell of cal_fps_nums.png, counted from '*', so question
		// text may use only characters the image covers.
		answerLabel = CCLabelAtlas.label("", "cal_fps_nums.png", 130,
				170, '*');
		answerLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		answerLabel.setPosition(CGPoint.ccp(screenWidth / 2,
				506));
		
		digitLabels = new CCLabelAtlas[3];
		for(int i = 0; i < digitLabels.length; i++){
			digitLabels[i] = CCLabelAtlas.label("",
					"cal_fps_nums.png", 130, 170, '*');
			digitLabels[i].setScale(0.6f);
			digitLabels[i].setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			// Every label gets the same position because each one is added to a different option
			// item, so the point is local to that item.
			digitLabels[i].setPosition(CGPoint.ccp(65 + 53, 226 + 20));
		}
		
		rightMark = CCSprite.sprite("cal_right.png");
		rightMark.setAnchorPoint(0.5f, 0);

		errorMark = CCSprite.sprite("cal_error.png");
		errorMark.setAnchorPoint(0.5f, 0);
		
		if(data.getId() == 1){
			timerBig = CCSprite.sprite("answer_timer_big.png");
			timerBig.setAnchorPoint(0.5f, 0.5f);
			timerBig.setPosition(CGPoint.make(screenWidth / 2 - 15, screenHeight / 2 + 20));
			timerBig.setScale(2.0f);
			
			timerSmall = CCSprite.sprite("answer_timer.png");
			timerSmall.setAnchorPoint(0.5f, 0.5f);
			timerSmall.setVisible(false);
			timerSmall.setPosition(CGPoint.make(150 + honeycomb.getContentSize().width - 15 - 22, screenHeight - timerSmall.getContentSize().height));
			
			initTimerPointer();
		}
	}
	
	/**
	 * Removing the old pointer with cleanup stops its endless rotation; the anchor at 20 percent
	 * of its height makes the new one turn near its base.
	 */
	public void initTimerPointer(){
		this.removeChild(timerPointer, true);

		timerPointer = CCSprite.sprite("answer_timer_pointer.png");
		timerPointer.setAnchorPoint(0.5f, 0.2f);
		timerPointer.setPosition(CGPoint.make(150 + honeycomb.getContentSize().width - 16 - 22, screenHeight - timerPointer.getContentSize().height - 57));
		
		this.addChild(timerPointer, 2);
	}

	@Override
	public void onExit() {
		super.onExit();
	}

	public void onOptions1MenuItemTouch(Object obj) {
		answerWithTimer(0);
	}

	public void onOptions2MenuItemTouch(Object obj) {
		answerWithTimer(1);
	}

	public void onOptions3MenuItemTouch(Object obj) {
		answerWithTimer(2);
	}
	
	public void onOptions4MenuItemTouch(Object obj) {
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.soundeffect);
		UIManager.getInstance().gotoMainList(1);
	}
	
	/**
	 * Uses the index before it advances, so the bar reads 0, 10 and so on up to 90 percent.
	 */
	public void progressIncrease(){
		progressBar.setPercentage(questionIndex * 10);
	}
	
	/**
	 * Detaches without cleanup so the same labels and marks can be added again for the next
	 * question.
	 */
	public void removeLogicChild(){
		optionItems[0].removeAllChildren(false);
		optionItems[1].removeAllChildren(false);
		optionItems[2].removeAllChildren(false);
		this.removeChild(errorMark, false);
		this.removeChild(rightMark, false);
 	}
	
	/**
	 * schedule and unschedule must both receive this single instance to match.
	 */
	UpdateCallback timerCallback = new CalculateUpdateCallback(this);

	/**
	 * Fires timerCallback every getRank seconds while the pointer turns 360 / getRank degrees per
	 * second; with a rank of 10 it turns 36 degrees per second and the callback fires after 10
	 * seconds.
	 */
	public void rotateTimer() {
		this.schedule(timerCallback, data.getRank());
		timerPointer.runAction(CCRepeatForever.action(CCRotateBy.action(1f, 360 / data.getRank())));
	}
	
	/**
	 * questionIndex must be a valid index into questions; the problem text is shown followed by
	 * '='.
	 */
	public void setQuestionAnswer(){
		removeLogicChild();
		for(CCMenuItemImage s : optionItems){
			s.setIsEnabled(true);
		}
		answerLabel.setString(questions.get(questionIndex).toString() + "=");
		showQuestionNumbers(questionIndex);
	}
}
