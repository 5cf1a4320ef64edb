/*
 * Runs one round of a timed arithmetic quiz as a cocos2d layer: the constructor builds every
 * sprite and button in initSpr, then calls logic, which either ends the game, closes the round or
 * poses the next question. An answer tap or a timeout goes to onAnswerSelected, which stops the
 * countdown, scores the choice, updates the life and progress display and, after the result
 * animation, hands control back to logic through a CCCallFunc. Progress is kept in playerRecord
 * (answers right overall) and correctCount (answers right this round, ten per round), and the best
 * record and prop counts persist in SharedPreferences. The current problem, answer buttons and
 * labels are static fields, so each new layer's initSpr overwrites what earlier layers left there.
 */
package com.telsarel.suansuan.ui.layers;

import com.telsarel.suansuan.R;
import com.telsarel.suansuan.beans.CheckPointsDate;
import com.telsarel.suansuan.ui.animates.BeeSprite;
import com.telsarel.suansuan.ui.nodes.DialogLayer;
import com.telsarel.suansuan.utils.Logger;
import com.telsarel.suansuan.utils.SharedPreferencesUtils;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.ButtonSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class CheckPointsLayer extends CCLayer  {	
	/**
	 * Design-space size; all positions below are in this 1280x800 space, and the whole layer is
	 * scaled to the screen by UIManager.
	 */
	private float designWidth = 1280, designHeight =800;
	/**
	 * Read from preferences in the constructor and only written to the log here.
	 */
	private int playCounts = -1;
	/**
	 * Total questions answered right, incremented on each correct answer; playerRecord % 10 gives
	 * the position inside the current round.
	 */
	int playerRecord = - 1;
	int propTimeCount = -1;
	int propLifeCount = -1;
	int propAnsCount = -1;
	int lifeCount = -1;
	/**
	 * Right answers in the current round, 0 to 10; logic ends the round when it reaches 10.
	 */
	private int correctCount = 0;
	/**
	 * Backing store for the best record (playRecordS), play count and the three prop counts.
	 */
	SharedPreferencesUtils prefs = new SharedPreferencesUtils("fileIsland");
	// 背景图
	private CCSprite backgroundSprite;
	// 蜜蜂
	private CCSprite beeSprite;
	// 蜜蜡
	private CCSprite honeycombSprite ;
	// 采蜜
	private CCSprite takeSprite ;
	// 过关进度
	private CCProgressTimer progressTimer;
	// 判断对错
	private CCSprite rightSprite,errorSprite;
	private ButtonSprite backButton;
	ButtonSprite propAnswerButton;
	private ButtonSprite propTimeButton;
	private ButtonSprite propLifeButton;
	// 对话框确定按钮
	private ButtonSprite confirmButton;
	// 时间提示（背景和指针）
	CCSprite timerSprite;
	private CCSprite timerPointerSprite;
	// 十位和个位以及生命值
	private CCLabelAtlas onesLabel,tensLabel;
	/**
	 * Index 0, 1 and 2 show one, two and three lives; addLifeValue keeps at most one of them
	 * visible.
	 */
	private CCSprite[] lifeSprites = new CCSprite[3];
	// 弹出对话框(背景)
	public DialogLayer dialogLayer;	
	public boolean enabled = false;
	//生成的当前问题
	static CheckPointsDate checkPointsData;
	// 倒计时回调
	UpdateCallback updateCallback = new CheckPointsUpdater(this);
	// 道具数量标签
	static CCLabelAtlas[] propLabels = new CCLabelAtlas[3];
	static ButtonSprite[] answerButtons = new ButtonSprite[3];
	private static CCLabelAtlas questionLabel;
	private static CCLabelAtlas[] answerLabels;
	/**
	 * Next bee image index to use; the image index tracks correctCount/2 + 6, from 6 up to a cap
	 * of 11.
	 */
	private int beeIndex = 7;
	
	// 构造函数：初始化关卡界面，参数关卡和生命值
	public CheckPointsLayer(int vplayerRecord,int vlifeCount){		
		// 每个界面适配屏幕
		setScaleX(UIManager.getScaleX());
		setScaleY(UIManager.getScaleY());
		playerRecord = vplayerRecord;
		lifeCount = vlifeCount;
		// 读取游玩次数
		playCounts = prefs.getInt("playCounts");
		initSpr();
		logic();
	}
	
	// 蜜蜂前进
	private void advanceBee() {
		// Called after correctCount was incremented, so the bee image is swapped on the 2nd, 4th,
		// 6th, 8th and 10th right answer, e.g. correctCount 4 with beeIndex 8 loads image 8 and
		// leaves beeIndex at 9.
		Logger.log("CheckPointer",correctCount+"  "+beeIndex);
		if(correctCount%2 == 0){
			CGPoint beePoint = beeSprite.getPosition();
			// The old sprite is removed with cleanup, stopping any move still running on it; the
			// new one takes its last position so the bee does not jump.
			removeChild(beeSprite,true);
			if(beeIndex > 11){
				beeIndex = 11;
			}
			beeSprite = new BeeSprite(beeIndex).getSprite();
			beeSprite.setAnchorPoint(CGPoint.make(0,0));
			beeSprite.setPosition(beePoint);
			addChild(beeSprite,2);
			beeIndex++;
		}
		// Each right answer moves the bee one step of (bar width - 100) / 10 from the bar's left
		// edge; with a bar 600 wide and correctCount 4 the target x is bar x + 200, at the same
		// height used in initSpr.
		CCSequence sequence = CCSequence.actions(CCMoveTo.action(
				0.8f, 
				CGPoint.make(progressTimer.getPosition().x+correctCount*((progressTimer.getContentSize().width-100)/10), designHeight-215
				)));
		// 蜜蜂移动（使用坐标移动而不是进度条自动移动）
		beeSprite.runAction(sequence);
		// 生命值移动
		lifeSprites[0].runAction(CCMoveTo.action(0.8f, CGPoint.make(progressTimer.getPosition().x+correctCount*((progressTimer.getContentSize().width-100)/10), designHeight-50)));
		// All three life images follow the bee's x so whichever one is visible stays above it.
		lifeSprites[1].runAction(CCMoveTo.action(0.8f, CGPoint.make(progressTimer.getPosition().x+correctCount*((progressTimer.getContentSize().width-100)/10), designHeight-50)));
		lifeSprites[2].runAction(CCMoveTo.action(0.8f, CGPoint.make(progressTimer.getPosition().x+correctCount*((progressTimer.getContentSize().width-100)/10), designHeight-50)));
	}

	// 开始倒计时,参数秒
	public void startTimer(int second){
		// Replacing the pointer resets its rotation and, through cleanup, stops the previous
		// question's spin.
		timerSprite.removeChild(timerPointerSprite,true);
		timerPointerSprite = CCSprite.sprite("answer_timer_pointer.png");
		timerPointerSprite.setAnchorPoint(0.5f,0.2f);
		timerPointerSprite.setPosition(timerSprite.getContentSize().getWidth()/2,timerSprite.getContentSize().getHeight()/2);
		timerSprite.addChild(timerPointerSprite);
		// 按给定秒数定时触发回调
		schedule(updateCallback,second);		
		// 时针旋转
		timerPointerSprite.runAction(CCRepeatForever.action(CCRotateBy.action(1, 360/second)));
	}

	public void setDialogVisible(boolean visible) {
		// Showing the dialog locks the back and prop buttons so nothing else can start while it is
		// up; hiding it unlocks all four regardless of prop counts.
		if(visible){
			// 过关音效
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.dialog_popup);
			// 全部通关时换成通关完成提示框
			if(playerRecord >= 99){
				removeChild(dialogLayer,true);
				dialogLayer = DialogLayer.create(CCSprite.sprite("mainlist_entrance_pass_finish_tip.png"),confirmButton);
				addChild(dialogLayer, 3);
				if(confirmButton != null)
					confirmButton.registerCallBack(new CheckPointsTouchListener(this,1026));
			}
			// 显示弹出框,关闭所有按钮
			dialogLayer.setVisible(true);
			backButton.setIsTouchable(false);
			propAnswerButton.setIsTouchable(false);
			propTimeButton.setIsTouchable(false);
			propLifeButton.setIsTouchable(false);
		}else{
			dialogLayer.setVisible(false);
			backButton.setIsTouchable(true);
			propAnswerButton.setIsTouchable(true);
			propTimeButton.setIsTouchable(true);
			propLifeButton.setIsTouchable(true);
		}
	}

	public void addLifeValue(){
		// Chooses the single visible life image for 0 to 3 lives; any other value leaves
		// visibility as it was.
		switch (lifeCount) {
		case 0:
			lifeSprites[0].setVisible(false);
			lifeSprites[1].setVisible(false);
			lifeSprites[2].setVisible(false);
			break;

		case 1:
			lifeSprites[0].setVisible(true);
			lifeSprites[1].setVisible(false);
			lifeSprites[2].setVisible(false);
			break;
		case 2:
			lifeSprites[0].setVisible(false);
			lifeSprites[1].setVisible(true);
			lifeSprites[2].setVisible(false);
			break;
		case 3:
			lifeSprites[0].setVisible(false);
			lifeSprites[1].setVisible(false);
			lifeSprites[2].setVisible(true);
			break;

		default:
			break;
		}
	}

	// 候选答案回调方法，参数当前点选的是候选答案中的哪个
	public void onAnswerSelected(int selectAnswer){	
		System.gc();
		// A non-negative value indexes answerButtons directly, so it must be 0, 1 or 2.
		if (selectAnswer != -1) {
			// Locks the answer buttons so a second tap cannot score twice; setAnswerPos unlocks
			// them for the next question.
			for(ButtonSprite t:answerButtons){
				t.setIsTouchable(false);
			}
			// 终止倒计时
			unschedule(updateCallback);
			timerSprite.setVisible(false);		
			boolean isSuccess = checkPointsData.getProblem().selectAnswer(selectAnswer);
			final float time = 0.8f; // 下沉时间
			final float time2 = 0.5f;// 抖动时间
			// 如果回答正确
			if (isSuccess) {
				// Both counters advance: playerRecord for the overall record and correctCount for
				// the round, which triggers the round end in logic at 10.
				playerRecord++;
				correctCount++;
				// 答对音效
				SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.answer_right);
				// The mark starts at the chosen button's x at height 246, rises by half of
				// errorSprite's height, wobbles -15, +30, -15 degrees (net zero, 1.5 s) and then
				// calls logic by name, so renaming logic breaks this sequence.
				rightSprite.setPosition(CGPoint.make(answerButtons[selectAnswer].getPosition().x, 246));
				rightSprite.setVisible(true);
				CCSequence sequence = CCSequence.actions(
						CCMoveTo.action(time, CGPoint.make(answerButtons[selectAnswer].getPosition().x, errorSprite.getContentSize().height/2+246)),
						CCRotateBy.action(time2,-15),
						CCRotateBy.action(time2,30),
						CCRotateBy.action(time2, -15),
						CCCallFunc.action(this, "logic")
						);
				rightSprite.runAction(sequence);
				// Runs alongside the mark's animation, moving the bee and life images one step.
				advanceBee();
			} else {
				// A wrong answer costs a life and leaves both progress counters unchanged.
				lifeCount --;
				// 答错音效
				SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.answer_wrong);
				errorSprite.setPosition(CGPoint.make(answerButtons[selectAnswer].getPosition().x, 246));
				errorSprite.setVisible(true);
				CCSequence sequence = CCSequence.actions(
						CCMoveTo.action(time, CGPoint.make(answerButtons[selectAnswer].getPosition().x, errorSprite.getContentSize().height/2+246)),
						CCRotateBy.action(time2,-15),
						CCRotateBy.action(time2,30),
						CCRotateBy.action(time2, -15),
						CCCallFunc.action(this, "logic")
						);
				errorSprite.runAction(sequence);
			}
			System.gc();	
			// Stays locked until setQuestion unlocks it when props remain.
			propAnswerButton.setIsTouchable(false);
		}else{ // 如果是由倒计时终止就执行这个方法，然后再执行logic
			// No animation here, so logic runs at once and can leave the layer immediately if this
			// was the last life.
			lifeCount --;
			unschedule(updateCallback);
			timerSprite.setVisible(false);			
			logic();
		}
		// Both branches end with the life images and progress bar updated; in the answer branch
		// logic has not run yet and waits for the animation.
		addLifeValue();
		progressIncrease();
	}

	// 就是为了初始化蜜蜂和生命值
	public void initBeeAndLifeValue(){
		
	}
	// 初始化全部控件
	public void initSpr() {
		// Touches enabled on the layer itself; each button gets its own callback at the end of
		// this method.
		setIsTouchEnabled(true);
		Logger.log("CheckPointer","playerRecordS: "+playerRecord);
		// 加载背景图
			if(playerRecord < 30){
				backgroundSprite = CCSprite.sprite("isLandTakeRed.png");
			}else if (playerRecord < 60) {
				backgroundSprite = CCSprite.sprite("isLandTakeYellow.png");
			}else{
				backgroundSprite = CCSprite.sprite("isLandTakeGreen.png");
			}
		backgroundSprite.setAnchorPoint(CGPoint.zero());
		backgroundSprite.setPosition(CGPoint.zero());
		this.addChild(backgroundSprite, -1);
		// 加载蜜蜡背景
		honeycombSprite = CCSprite.sprite("cal_honeycomb_short.png");
		honeycombSprite.setAnchorPoint(CGPoint.make(0,0));
		// Anchored bottom-left so its top edge sits 87 units below the top of the design space.
		honeycombSprite.setPosition(12,designHeight-honeycombSprite.getContentSizeRef().height-87);
		addChild(honeycombSprite, 0);
		// 加载进度条
		progressTimer = CCProgressTimer.progress("cal_progressbar_short.png");
		progressTimer.setAnchorPoint(CGPoint.make(0,0));
		// Restores round progress when a layer is rebuilt, e.g. playerRecord 23 gives correctCount
		// 3 and a bar filled to 30 percent.
		correctCount = playerRecord % 10;
		if(correctCount >= 100){
			correctCount = 0;
		}
		progressTimer.setPosition(12,designHeight-honeycombSprite.getContentSizeRef().height-87);
		progressTimer.setType(CCProgressTimer.kCCProgressTimerTypeHorizontalBarLR);
 		if (correctCount != 0){ // 检查点设置正确率					
			progressIncrease();	// 这个函数是初始化界面或者有一个正确答案的时候调用的，因为这个界面销毁了重来，所以这里的蜜蜂，生命值位置也要重设
		}
		addChild(progressTimer, 1);
		// 加载采蜜
		takeSprite = CCSprite.sprite("cal_take.png");
		takeSprite.setAnchorPoint(CGPoint.make(0,0));
		takeSprite.setPosition(570,designHeight-182);
		addChild(takeSprite, 0);	
		// 加载小蜜蜂
		if(correctCount == 0){
			beeSprite = new BeeSprite(6).getSprite();
			beeSprite.setAnchorPoint(CGPoint.make(0,0));
			beeSprite.setPosition(12, designHeight-215);
		}else {
			// For playerRecord 23, correctCount 3 gives image 7 and leaves beeIndex at 8, so
			// advanceBee loads image 8 at the fourth right answer.
			beeIndex = correctCount/2 + 6;
			beeSprite = new BeeSprite(beeIndex).getSprite();
			beeSprite.setAnchorPoint(CGPoint.make(0,0));
			beeSprite.setPosition(progressTimer.getPosition().x+correctCount*((progressTimer.getContentSize().width-100)/10), designHeight-215);		
			beeIndex ++;
		}
		addChild(beeSprite, 3);
		// 加载数学题目
		questionLabel =CCLabelAtlas.label("", "cal_fps_nums.png",130,170,'*');
		questionLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		questionLabel.setPosition(CGPoint.ccp( designWidth/2,  496));
		addChild(questionLabel,0);
		// 加载候选答案
		answerLabels = new CCLabelAtlas[3];
		for ( int i = 0; i < 3; i++) {
			answerLabels[i] =CCLabelAtlas.label("", "cal_fps_nums.png",130,170,'*');
			answerLabels[i].setScale(0.6f);
			answerLabels[i].setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			answerLabels[i].setPosition(CGPoint.ccp(118,  246));
		}
		// 加载选择判断提示
		rightSprite = CCSprite.sprite("cal_right.png");
		// Bottom-centre anchor lets onAnswerSelected place the mark by the button's centre x.
		rightSprite.setAnchorPoint(0.5f,0);
		rightSprite.setVisible(false);
		addChild(rightSprite, -1);
		errorSprite = CCSprite.sprite("cal_error.png");
		errorSprite.setAnchorPoint(0.5f,0);
		errorSprite.setVisible(false);
		addChild(errorSprite, -1);
		// 加载候选按钮
		answerButtons[0] =ButtonSprite.createInstance(
				"cal_options1.png", 
				"cal_options1_click.png"
				);
		answerButtons[0].setAnchorPoint(0.5f,0);
		// The three buttons sit bottom-anchored at 1/5, 1/2 and 4/5 of the width: x 256, 640 and
		// 1024.
		answerButtons[0].setPosition(designWidth /5, 0);
		addChild(answerButtons[0], 0);
		answerButtons[1] =ButtonSprite.createInstance(
				"cal_options2.png", 
				"cal_options2_click.png"
				);
		answerButtons[1].setAnchorPoint(0.5f,0);
		answerButtons[1].setPosition(designWidth /2, 0);
		addChild(answerButtons[1], 0);
		answerButtons[2] =ButtonSprite.createInstance(
				"cal_options3.png", 
				"cal_options3_click.png"
				);
		answerButtons[2].setAnchorPoint(0.5f,0);
		answerButtons[2].setPosition(4*(designWidth /5), 0);
		addChild(answerButtons[2], 0);
		//支持返回
		backButton = ButtonSprite.createInstance(	
				"back_btn.png",
				"back_sel_btn.png"
				);			
		backButton.setAnchorPoint(0, 0);
		// Bottom-left anchor with size offsets puts the button flush in the top-right corner.
		backButton.setPosition(designWidth-backButton.getContentSize().width,designHeight-backButton.getContentSize().height);
		addChild(backButton,0);
		// 加载计时器
		timerSprite = CCSprite.sprite("answer_timer.png");
		timerSprite.setAnchorPoint(0.5f,0.5f);
		timerSprite.setPosition(CGPoint.make(658.5f,honeycombSprite.getPosition().y+honeycombSprite.getContentSizeRef().height-17));
		// Hidden until setQuestion starts a countdown for a level that has a time limit.
		timerSprite.setVisible(false);
		// 加载计时器针
		timerPointerSprite = CCSprite.sprite("answer_timer_pointer.png");
		timerPointerSprite.setAnchorPoint(0.5f,0.2f);
		timerPointerSprite.setPosition(timerSprite.getContentSize().getWidth()/2,timerSprite.getContentSize().getHeight()/2);
		timerSprite.addChild(timerPointerSprite);
		addChild(timerSprite,1);
		// 加载选择道具
		//1.答案提示
		propAnswerButton =ButtonSprite.createInstance(	
				"playerPropsAnsBtn.png",
				"playerPropsAnsBtn.png"
				);		
		propAnswerButton.setAnchorPoint(0, 0);
		// The prop buttons run right to left from the back button: answer, then life, then time,
		// 21 units apart.
		propAnswerButton.setPosition(backButton.getPosition().x-21-propAnswerButton.getContentSize().width,designHeight-propAnswerButton.getContentSize().height-37);
		addChild(propAnswerButton, 0);
		// 动态更新道具数量
		propLabels[2] = CCLabelAtlas.label("", "island_fps_nums.png",55,80,'*');
		// Reads the count, writes the same value back, and shows it as '*' plus the number in a
		// label hung below the button.
		propAnsCount = prefs.getInt("playPropsAns");
		prefs.putInt("playPropsAns", propAnsCount);
		propLabels[2].setString("*"+String.valueOf(prefs.getInt("playPropsAns")));
		propLabels[2].setScale(0.6f);
		propLabels[2].setAnchorPoint(0.5f,0.5f);
		propLabels[2].setPosition(propAnswerButton.getContentSizeRef().width/2,-propLabels[2].getContentSizeRef().height/2-2);
		propAnswerButton.addChild(propLabels[2],0);
		//2.扩展生命
		propLifeButton =ButtonSprite.createInstance(	
				"playPropsLifeBtn.png",
				"playPropsLifeBtn.png"
				);		
		propLifeButton.setAnchorPoint(0, 0);
		propLifeButton.setPosition(propAnswerButton.getPosition().x-propLifeButton.getContentSizeRef().width-21,designHeight-propAnswerButton.getContentSize().height-32-3);
		addChild(propLifeButton, 0);		
		//动态更新道具数量
		propLabels[1] = CCLabelAtlas.label("", "island_fps_nums.png",55,80,'*');
		propLifeCount = prefs.getInt("playPropsLife");
		prefs.putInt("playPropsLife", propLifeCount);
		propLabels[1].setString("*"+String.valueOf(prefs.getInt("playPropsLife")));
		propLabels[1].setScale(0.6f);
		propLabels[1].setAnchorPoint(0.5f,0.5f);
		propLabels[1].setPosition(propLifeButton.getContentSizeRef().width/2,-propLabels[2].getContentSizeRef().height/2-3);
		propLifeButton.addChild(propLabels[1],0);
		//3.增加时间
		propTimeButton =ButtonSprite.createInstance(	
				"playPropsTimeBtn.png",
				"playPropsTimeBtn.png"
				);		
		propTimeButton.setAnchorPoint(0, 0);
		propTimeButton.setPosition(propLifeButton.getPosition().x-21-propTimeButton.getContentSizeRef().width,designHeight-propAnswerButton.getContentSize().height-37);
		addChild(propTimeButton, 0);
		// 动态更新道具数量
		propLabels[0] = CCLabelAtlas.label("", "island_fps_nums.png",55,80,'*');
		propTimeCount = prefs.getInt("playPropsTime");
		prefs.putInt("playPropsTime", propTimeCount);
		propLabels[0].setString("*"+String.valueOf(prefs.getInt("playPropsTime")));
		propLabels[0].setScale(0.6f);
		propLabels[0].setAnchorPoint(0.5f,0.5f);
		propLabels[0].setPosition(propTimeButton.getContentSizeRef().width/2,-propLabels[2].getContentSizeRef().height/2);
		propTimeButton.addChild(propLabels[0],0);
		//生命值
		lifeSprites[0] = new CCSprite("oneLife.png");
		lifeSprites[1] = new CCSprite("twoLife.png");
		lifeSprites[2] = new CCSprite("threeLife.png");
		lifeSprites[0].setAnchorPoint(CGPoint.zero());
		lifeSprites[1].setAnchorPoint(CGPoint.zero());
		lifeSprites[2].setAnchorPoint(CGPoint.zero());
		// Set after the constructor stored vlifeCount, so every layer built here starts with three
		// lives showing the three-life image.
		lifeCount = 3;
		lifeSprites[0].setPosition(CGPoint.ccp(beeSprite.getPosition().x, designHeight-50));
		lifeSprites[1].setPosition(CGPoint.ccp(beeSprite.getPosition().x, designHeight-50));
		lifeSprites[2].setPosition(CGPoint.ccp(beeSprite.getPosition().x, designHeight-50));
		this.addChild(lifeSprites[0],3);
		this.addChild(lifeSprites[1],3);
		this.addChild(lifeSprites[2],3);
		addLifeValue();
		//提示对话框
		confirmButton = ButtonSprite.createInstance(//对话框只有确定按钮
				"diy_clear_sure.png",
				"diy_clear_sure_clicked.png"
				);	
		dialogLayer = DialogLayer.create(CCSprite.sprite("mainlist_entrance_pass_tip.png"),confirmButton);
		// 显示当前闯关的进度（关卡数）
		int playerRecordS = prefs.getInt("playRecordS");// 最高闯关记录
		Logger.log("CheckPointer",playerRecord+"  "+playerRecordS);
		// Initial dialog digits; logic sets both labels again before it shows the dialog.
		int tens = (playerRecord+1) > 9 ? 9 : (playerRecord+1);
		int ones = 0;
		tensLabel = CCLabelAtlas.label("", "island_fps_nums.png",55,80,'*');
		tensLabel.setString(String.valueOf(tens));
		tensLabel.setAnchorPoint(0.5f,0.5f);
		tensLabel.setPosition(763,designHeight/2-54-43);
		dialogLayer.addChild(tensLabel,4);
		onesLabel = CCLabelAtlas.label("", "island_fps_nums.png",55,80,'*');
		onesLabel.setString(String.valueOf(ones));
		onesLabel.setAnchorPoint(0.5f,0.5f);
		onesLabel.setPosition(835,designHeight/2-54-43);
		dialogLayer.addChild(onesLabel,4);
		addChild(dialogLayer, 3);
		// Adds the dialog hidden and leaves the back and prop buttons touchable.
		setDialogVisible(false);

		// Each button gets a CheckPointsTouchListener with its own code, 1020 to 1026, which tells
		// the listener which control fired.
		if(confirmButton != null)
			confirmButton.registerCallBack(new CheckPointsTouchListener(this,1026));

		if(answerButtons[0] != null)
			answerButtons[0].registerCallBack(new CheckPointsTouchListener(this,1020));

		if(answerButtons[1] != null)
			answerButtons[1].registerCallBack(new CheckPointsTouchListener(this,1021));

		if(answerButtons[2] != null)
			answerButtons[2].registerCallBack(new CheckPointsTouchListener(this,1022));

		if(backButton != null)
			backButton.registerCallBack(new CheckPointsTouchListener(this,1004));

		if(propAnswerButton != null)
			propAnswerButton.registerCallBack(new CheckPointsTouchListener(this,1023));

		if(propLifeButton != null)
			propLifeButton.registerCallBack(new CheckPointsTouchListener(this,1024));

		if(propTimeButton != null)
			propTimeButton.registerCallBack(new CheckPointsTouchListener(this,1025));
	}

	public void logic(){
		System.gc();
		// 游戏失败：生命值用完
		if(lifeCount == 0){			
			// 如果是新的最远进度就更新，最大值设定在99
			int playerRecordS = prefs.getInt("playRecordS");// 最高闯关记录
			if(playerRecord > playerRecordS && playerRecord <= 99){
				prefs.putInt("playRecordS",playerRecord);
			}	
			// 返回主列表
			UIManager.getInstance().gotoMainListFlagged(1,true);
		}
		// 答对十题，本关完成
		else if(correctCount == 10){	
			// 如果是新的最远进度就更新，最大值设定在99
			int playerRecordS = prefs.getInt("playRecordS");// 最高闯关记录
			if(playerRecord > playerRecordS){
				prefs.putInt("playRecordS",Math.min(playerRecord, 99));
			}	
			Logger.log("CheckPointer","\u0368\ufffd\ufffd\u05ae\ufffd\ufffd\ufffd\u05b5\ufffd\ufffd"+playerRecordS+"  "+playerRecord+"  "+playCounts);
			// 已全部通关
			if(playerRecordS == 99 && playerRecord >= 99) {
				UIManager.getInstance().gotoMainListFlagged(1,true);
			}else if(playerRecordS < playerRecord){				
				// 如果进行一个更新进度则弹出提示对话框
				int playerRecordC = playerRecord/10 > 9 ? 9 : playerRecord/10;	
				int playerRecordG = playerRecord <=99 ? 0 : 9;
				tensLabel.setString(String.valueOf(playerRecordC));
				onesLabel.setString(String.valueOf(playerRecordG));
				setDialogVisible(true);
			}else{
				// A round finished below the best record reloads the screen, and the new layer's
				// correctCount is playerRecord % 10, which is 0 here.
				UIManager.getInstance().gotoCheckPoints(playerRecord,lifeCount);
			}
		}	
		// 继续出题
		else {
			// setQuestion must run first because setAnswerPos reads the problem it creates.
			setQuestion();	
			setAnswerPos();
		}				
	}

	@Override	public void onEnter() {				
		super.onEnter();		
	}
	@Override	public void onExit() {
		super.onExit();

	}

	public void progressIncrease(){
		// Ten percent per right answer, from 0 to 100.
		progressTimer.setPercentage(correctCount*10);
	}

	// 设置按钮Position
	public void setAnswerPos(){
		// Unlocks the answer buttons that onAnswerSelected locked.
		for (ButtonSprite i:answerButtons) {
			i.setIsTouchable(true);
		}
		int[] orders = checkPointsData.getProblem().answers;
		for(int i = 0;i < 3;i++){
			answerLabels[i].setString(String.valueOf(orders[i]));

			//设置按钮上label的缩放形状
			if(orders[i] >=   0  && orders[i] <= 9){answerLabels[i].setScale(0.6f);}
			if(orders[i] >=  10 && orders[i] <=99){answerLabels[i].setScale(0.6f);}
			if(orders[i] >= 100 && orders[i] <=999){answerLabels[i].setScale(0.4f);}
			if(orders[i] >= 1000  && orders[i] <=9999){answerLabels[i].setScale(0.3f);}
			if(orders[i] >= 10000  && orders[i] <=99999){answerLabels[i].setScale(0.25f);}
			if(orders[i] >= 100000  && orders[i] <=999999){answerLabels[i].setScale(0.25f);}
			// 候选按钮添加上label
			answerButtons[i].removeAllChildren(true);
			answerButtons[i].addChild(answerLabels[i]);	
		} 
	}
	// 设置题目
	public void setQuestion(){
		// 关闭所有提示框
		rightSprite.setVisible(false);	
		errorSprite.setVisible(false);		
		// Uses the count read in initSpr; with none left the answer prop stays locked after
		// onAnswerSelected locked it.
		if(propAnsCount > 0){ 
			propAnswerButton.setIsTouchable(true);
		}
		// Builds a new problem for the current record and stores it in the static field that
		// onAnswerSelected and setAnswerPos read.
		checkPointsData  = new CheckPointsDate(playerRecord); 
		// 计时器的开启和重启部分：如果关卡有时间限制			
		if(checkPointsData.getTimeLimit() > 0){
			timerSprite.setVisible(true);	// 显示计时器		
			startTimer(checkPointsData.getTimeLimit()); // 开始计时		
		}
		for(int i =0;i < 3; i++){
			// Stops a drop the answer prop started and sets the buttons upright at y 0 for each
			// question.
			answerButtons[i].stopAllActions();
			answerButtons[i].setRotation(0);
			answerButtons[i].setPosition(answerButtons[i].getPosition().x,0);
		}
		// The problem text is shown followed by an equals sign, drawn from the same glyph atlas as
		// the answers.
		String str = checkPointsData.getProblem().toString() + "=";
		questionLabel.setString(str);		
	}
}
