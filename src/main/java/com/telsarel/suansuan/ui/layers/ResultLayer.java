/*
 * Builds the results screen shown after a round of problems: a background, two bobbing bees, the
 * per-problem answer list, a score image and back, retry and new-set buttons. The constructor
 * scales the layer to the screen and calls setupResult. setupResult creates the answer list first,
 * because both the score image and the prop reward read its correct count. With six or more
 * correct and at least one prop stock below 9, a chance roll based on mode and difficulty may open
 * a reward dialog. That dialog writes the new prop counts to the "fileIsland" preferences, shows
 * how many of each were gained, and disables the menu and answer list through setMenuEnabled.
 */
package com.telsarel.suansuan.ui.layers;

import android.util.Log;

import com.telsarel.suansuan.R;
import com.telsarel.suansuan.beans.MathPro;
import com.telsarel.suansuan.beans.TransportDate;
import com.telsarel.suansuan.ui.animates.BeeSprite;
import com.telsarel.suansuan.ui.nodes.DialogLayer;
import com.telsarel.suansuan.ui.nodes.MathLabelList;
import com.telsarel.suansuan.utils.Logger;
import com.telsarel.suansuan.utils.SharedPreferencesUtils;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.ButtonSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class ResultLayer extends CCLayer {
    private TransportDate transportDate;

    /**
     * Layout uses a 1280 by 800 design space; the constructor scales the whole layer to the real
     * screen through UIManager.
     */
    private float designWidth = 1280;
    private float designHeight = 800;
    private String sceneKey;

    private CCSprite[] beeSprites = new CCSprite[2];
    private CCSprite scoreSprite;
    /**
     * Right edge and bottom of the score image: setupResult subtracts the image width from 996 so
     * the image ends at x 996.
     */
    private int[] scorePosition = {996, 535};
    private int[] labelSize = {750, 650};
    private int[] labelOrigin = {20, 40};
    private MathLabelList labelList;

    /**
     * Index 0 is back, 1 is again and 2 is new; setMenuEnabled toggles all three.
     */
    CCMenuItemImage[] menuItems = new CCMenuItemImage[3];
    
    public DialogLayer dialog;
    private ButtonSprite propButtons[] = new ButtonSprite[3];
    /**
     * Lower-left positions inside the reward dialog for the time, life and answer prop buttons.
     */
    private int propPositions[][] = {{340, 278}, {567, 278}, {784, 278}};
    private CCLabelAtlas propLabels[] = new CCLabelAtlas[3];
    private ButtonSprite sureButton;
    /**
     * Set only in setupResult from the chance roll; it stays false when the score or stock
     * condition fails or the mode and level match no branch.
     */
    public boolean propsUnlocked;
    /**
     * Created in setupResult before the roll and later used by initProps to apply the reward, so
     * initProps depends on it being assigned first.
     */
    public MathPro mathPro;
    
    /**
     * Built from labelOrigin and labelSize, which must stay declared above this field because
     * initializers run in textual order; the list covers x 20 to 770 and y 40 to 690.
     */
    private CGRect labelRect = new CGRect(CGPoint.make(labelOrigin[0], labelOrigin[1]),
        CGSize.make(labelSize[0], labelSize[1]));

    /**
     * The transportDate field is assigned before setupResult runs because initMenu reads it from
     * the field, not from the parameter.
     */
    public ResultLayer(TransportDate transportDate, String sceneKey) {
        setScaleX(UIManager.getScaleX());
        setScaleY(UIManager.getScaleY());
        this.transportDate = transportDate;
        this.sceneKey = sceneKey;
        setupResult(transportDate);
    }

    /**
     * Builds the reward dialog; setupResult calls it only after mathPro exists and propsUnlocked
     * is true.
     */
    private void initProps() {
        setIsTouchEnabled(false);
        sureButton = ButtonSprite.createInstance("diy_clear_sure.png",
            "diy_clear_sure_clicked.png");
        propButtons[0] = ButtonSprite.createInstance("playPropsTimeBtn_by_result.png", "playPropsTimeBtn_by_result.png");
        propButtons[1] = ButtonSprite.createInstance("playPropsLifeBtn_by_result.png", "playPropsLifeBtn_by_result.png");
        propButtons[2] = ButtonSprite.createInstance("playerPropsAnsBtn_by_result.png", "playerPropsAnsBtn_by_result.png");
        propButtons[0].setAnchorPoint(CGPoint.zero());
        propButtons[1].setAnchorPoint(CGPoint.zero());
        propButtons[2].setAnchorPoint(CGPoint.zero());
        propButtons[0].setPosition(CGPoint.ccp(propPositions[0][0], propPositions[0][1]));
        propButtons[1].setPosition(CGPoint.ccp(propPositions[1][0], propPositions[1][1]));
        propButtons[2].setPosition(CGPoint.ccp(propPositions[2][0], propPositions[2][1]));
        // Each glyph in the atlas image is 55 by 80, and the first glyph maps to '*', which is why
        // the label strings below begin with that character.
        propLabels[0] = CCLabelAtlas.label("", "island_fps_nums.png", 55, 80, '*');
        propLabels[1] = CCLabelAtlas.label("", "island_fps_nums.png", 55, 80, '*');
        propLabels[2] = CCLabelAtlas.label("", "island_fps_nums.png", 55, 80, '*');

        // Counts are read as stored, before the reward is applied, so the gain can be computed
        // afterwards.
        int[] propCounts = new int[3];
        SharedPreferencesUtils prefs = new SharedPreferencesUtils("fileIsland");
        propCounts[0] = prefs.getInt("playPropsTime");
        propCounts[1] = prefs.getInt("playPropsLife");
        propCounts[2] = prefs.getInt("playPropsAns");
        Log.i("CheckPointer", "初始值" + propCounts[0] + " " + propCounts[1] + " "
            + propCounts[2]);
        // These copies of the old counts feed the gain each label shows; life going from 4 to 5
        // shows "*1".
        int previousTime = propCounts[0];
        int previousLife = propCounts[1];
        int previousAns = propCounts[2];
        // applyProp receives the old counts and this round's mode id; the array it returns
        // replaces the local one and is written back immediately.
        propCounts = mathPro.applyProp(propCounts, transportDate.getId());
        prefs.putInt("playPropsTime", propCounts[0]);
        prefs.putInt("playPropsLife", propCounts[1]);
        prefs.putInt("playPropsAns", propCounts[2]);
        // Labels show how many of each prop were gained
        propLabels[0].setString("*" + String.valueOf(propCounts[0] - previousTime));
        propLabels[1].setString("*" + String.valueOf(propCounts[1] - previousLife));
        propLabels[2].setString("*" + String.valueOf(propCounts[2] - previousAns));
        propLabels[0].setScale(0.8f);
        propLabels[1].setScale(0.8f);
        propLabels[2].setScale(0.8f);
        propLabels[0].setAnchorPoint(CGPoint.zero());
        propLabels[1].setAnchorPoint(CGPoint.zero());
        propLabels[2].setAnchorPoint(CGPoint.zero());
        // Centers the label under its button shifted right by 10 and places it below the button's
        // bottom edge, overlapping by 10; a 100-wide button with a 60-wide label gives x 30.
        propLabels[0].setPosition((propButtons[0].getContentSizeRef().width - propLabels[0]
            .getContentSizeRef().width) / 2 + 10, -propLabels[0].getContentSizeRef().height
            + 10);
        propLabels[1].setPosition((propButtons[1].getContentSizeRef().width - propLabels[1]
            .getContentSizeRef().width) / 2 + 10, -propLabels[1].getContentSizeRef().height
            + 10);
        propLabels[2].setPosition((propButtons[2].getContentSizeRef().width - propLabels[2]
            .getContentSizeRef().width) / 2 + 10, -propLabels[2].getContentSizeRef().height
            + 10);

        SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.dialog_popup);

        // The dialog sits at z 3 above the result children, and the prop buttons and their labels
        // sit at z 4 inside it.
        dialog = DialogLayer.create(CCSprite.sprite("mainlist_entrance_props.png"),
            sureButton);
        addChild(dialog, 3);
        propButtons[0].addChild(propLabels[0], 4);
        propButtons[1].addChild(propLabels[1], 4);
        propButtons[2].addChild(propLabels[2], 4);
        dialog.addChild(propButtons[0], 4);
        dialog.addChild(propButtons[1], 4);
        dialog.addChild(propButtons[2], 4);
        // The confirm button's listener receives this layer and code 1026.
        if (sureButton != null) {
            sureButton.registerCallBack(new ResultTouchListener(this, 1026));
        }
    }

    /**
     * Must run before the score switch, since getCorrectCount reads this list.
     */
    private void initLabelList(TransportDate transportDate) {
        labelList = new MathLabelList(labelRect, transportDate);
        addChild(labelList);
    }

    private void initMenu() {
        menuItems[0] = CCMenuItemImage.item("back_btn.png", "back_sel_btn.png",
            this, "onBackBtnTouch");
        menuItems[0].setAnchorPoint(0, 0);
        // Anchored at lower-left, so subtracting the image size from 1280 and 800 puts the back
        // button flush in the top-right corner.
        menuItems[0].setPosition(designWidth - menuItems[0].getContentSize().width, designHeight
            - menuItems[0].getContentSize().height);

        menuItems[1] = CCMenuItemImage.item("result_again_btn.png","result_again_sel_btn.png", 
            this, "onAgainBtnTouch");
        float againX = designWidth - menuItems[1].getContentSize().width;
        float againY = 0;
        // Used to stack the "new" button right above the "again" button.
        float againHeight =  menuItems[1].getContentSize().height;
        
        menuItems[1].setAnchorPoint(0, 0);
        menuItems[1].setPosition(againX, againY);
        
        menuItems[2] = CCMenuItemImage.item("result_new_btn.png", "result_new_sel_btn.png", 
            this, "onNewBtnTouch");
        menuItems[2].setAnchorPoint(0, 0);
        menuItems[2].setPosition(menuItems[1].getPosition().x, menuItems[1].getPosition().y + 
            againHeight);
        // A completed set hides the new button, but the button stays in the menu array, so
        // setMenuEnabled can still address index 2.
        if (transportDate.isCompleted()) {
            menuItems[2].setVisible(false);
        }

        CCMenu menu = CCMenu.menu(menuItems);
        addChild(menu);
    }

    /**
     * Called once from the constructor; children at the same z draw in the order they are added,
     * so the background goes first.
     */
    public void setupResult(TransportDate transportDate) {
        SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.result_show);
        setIsTouchEnabled(true);

        CCSprite bgSprite = CCSprite.sprite("result_bg.png");
        bgSprite.setAnchorPoint(0, 0);
        bgSprite.setPosition(0, 0);
        addChild(bgSprite);

        beeSprites[0] = (new BeeSprite(2)).getSprite();
        beeSprites[0].setAnchorPoint(CGPoint.make(0.5f, 0.2f));
        // The first bee sits at about (1097, 267), which is 1280/7*6 by 800/3.
        beeSprites[0].setPosition(CGPoint.make(designWidth / 7 * 6, designHeight / 3 * 1));
        // The jump has a zero offset, so each repetition ends where it started and the bee bobs in
        // place.
        CCJumpBy jump = CCJumpBy.action(2.0f, CGPoint.zero(), 5, 10);
        beeSprites[0].runAction(CCRepeatForever.action(jump));

        beeSprites[1] = (new BeeSprite(2)).getSprite();
        beeSprites[1].setScale(0.8f);
        beeSprites[1].setAnchorPoint(CGPoint.make(0.5f, 0.2f));
        // The second bee's x is 1280/8*7+80 = 1200, and its y is 400 plus half its unscaled
        // height.
        beeSprites[1].setPosition(CGPoint.make(designWidth / 8 * 7 + 80, designHeight / 2 * 1
            + beeSprites[1].getContentSize().height / 2));
        CCJumpBy jump2 = CCJumpBy.action(2.0f, CGPoint.zero(), 5, 10);
        beeSprites[1].runAction(CCRepeatForever.action(jump2));

        addChild(beeSprites[0]);
        addChild(beeSprites[1]);

        initLabelList(transportDate);

        // Each correct answer adds ten to the image name, so 7 correct shows score_70.png; only
        // counts 0 to 10 have a case.
        switch (labelList.getCorrectCount()) {
            case 0:
                scoreSprite = CCSprite.sprite("score_00.png");
                break;
            case 1:
                scoreSprite = CCSprite.sprite("score_10.png");
                break;
            case 2:
                scoreSprite = CCSprite.sprite("score_20.png");
                break;
            case 3:
                scoreSprite = CCSprite.sprite("score_30.png");
                break;
            case 4:
                scoreSprite = CCSprite.sprite("score_40.png");
                break;
            case 5:
                scoreSprite = CCSprite.sprite("score_50.png");
                break;
            case 6:
                scoreSprite = CCSprite.sprite("score_60.png");
                break;
            case 7:
                scoreSprite = CCSprite.sprite("score_70.png");
                break;
            case 8:
                scoreSprite = CCSprite.sprite("score_80.png");
                break;
            case 9:
                scoreSprite = CCSprite.sprite("score_90.png");
                break;
            case 10:
                scoreSprite = CCSprite.sprite("score_100.png");
                break;
        }
        scoreSprite.setAnchorPoint(CGPoint.make(0, 0));
        // Anchored at lower-left and shifted left by its own width, so the image's right edge
        // lands at x 996 and its bottom at y 535.
        scoreSprite.setPosition(CGPoint.make(scorePosition[0] - scoreSprite.getContentSize().width,
            scorePosition[1]));

        addChild(scoreSprite);
        initMenu();
        mathPro = new MathPro();
        // A good score may reward props; the chance depends on mode and level
        if (labelList.getCorrectCount() >= 6 && hasPropsLeft()) {
            int level = transportDate.getDifficulty();
            int mode = transportDate.getId();
            Logger.log("CheckPointer", "level: " + level + " mode: " + mode);
            // Mode is the transport id. Mode 0 passes 10, 20 or 25 to rollChance for levels 0, 1
            // and 2, and mode 1 passes 15, 25 or 30; any other mode or level leaves propsUnlocked
            // false.
            if(mode == 0){
                if(level == 0){
                    propsUnlocked = mathPro.rollChance(10);
                }else if(level == 1){
                    propsUnlocked =  mathPro.rollChance(20);
                }else if(level == 2){
                    propsUnlocked =  mathPro.rollChance(25);
                }
            }else if(mode == 1){
                if(level == 0){
                    propsUnlocked = mathPro.rollChance(15);
                }else if(level == 1){
                    propsUnlocked =  mathPro.rollChance(25);
                }else if(level == 2){
                    propsUnlocked =  mathPro.rollChance(30);
                }
            }
        }
        // Disabling after initProps keeps the three buttons and the answer list inactive while the
        // reward dialog is shown.
        if(propsUnlocked){
            initProps();
            setMenuEnabled(false);
        }	
    }

    /**
     * Requires initMenu and initLabelList to have run; the answer list's touch flag follows the
     * buttons.
     */
    public void setMenuEnabled(boolean value) {
        menuItems[0].setIsEnabled(value);
        menuItems[1].setIsEnabled(value);
        menuItems[2].setIsEnabled(value);
        labelList.setIsTouchEnabled(value);
    }
    /**
     * Returns false only when all three stored counts are at least 9; counts of 9, 9 and 8 still
     * return true.
     */
    public boolean hasPropsLeft() {
        SharedPreferencesUtils prefs = new SharedPreferencesUtils("fileIsland");
        int time = prefs.getInt("playPropsTime");
        int life = prefs.getInt("playPropsLife");
        int ans = prefs.getInt("playPropsAns");
        if (time >= 9 && life >= 9 && ans >= 9)
            return false;
        else
            return true;
    }
    public void onAgainBtnTouch(Object sender) {
        SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.click_back);
        // The current set is cleared with cleanMahtProList and passed back with the same sceneKey,
        // so the same problems are played again.
        transportDate.cleanMahtProList();
        UIManager.getInstance().gotoCalculate(transportDate, sceneKey);
    }

    public void onBackBtnTouch(Object sender) {
        SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.click_back);
        UIManager.getInstance().gotoMainList(1);
    }

    @Override
    public void onExit() {
        super.onExit();
        // Once the layer leaves the stage, all children are removed with cleanup and a garbage
        // collection is requested.
        removeAllChildren(true);
        System.gc();
    }

    public void onNewBtnTouch(Object sender) {
        SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.click_back);
        // A fresh transport with the same id, difficulty and rank starts a new set at the same
        // settings instead of reusing the answered one.
        UIManager.getInstance().gotoCalculate(
            new TransportDate(transportDate.getId(), transportDate.getDifficulty(), transportDate
                .getRank()), sceneKey);
    }
}
