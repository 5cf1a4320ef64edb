/*
 * Builds the arithmetic entry screen. It shows a background, a MathInuptList input area and a
 * keypad menu whose handlers send key codes into the list through inputKey. Slots 14 and 15 of the
 * button array each hold one of two items that share a position: equals or submit, and delete or
 * clear. Which one is used depends on whether the list reports every problem complete, and each
 * change rebuilds the menu from the array. Submitting disables the keypad, writes each problem and
 * a score tier to preferences under the name given at construction, then shows a dialog.
 */
package com.telsarel.suansuan.ui.layers;

import com.telsarel.suansuan.R;
import com.telsarel.suansuan.beans.TransportDate;
import com.telsarel.suansuan.ui.nodes.MathDialog;
import com.telsarel.suansuan.ui.nodes.MathInput.EditStateListener;
import com.telsarel.suansuan.ui.nodes.MathInuptList;
import com.telsarel.suansuan.utils.SharedPreferencesUtils;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCBlink;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class DivLayer extends CCLayer implements EditStateListener {
    private float bgX = 0;
    private float bgY = 0;
    private float bgWidth;
    private float bgHeight;
    private float extraX = 0;
    private float extraY = 0;
    
    /**
     * Area handed to the input list, in the layer's unscaled coordinates. The constructor's scale
     * maps the whole layer to the screen.
     */
    private CGRect inputRect = new CGRect(CGPoint.make(20, 348), CGSize.make(1014, 355));
    
    private float leftMargin = 40;
    private float bottomMargin = 40;
    private float buttonGap = 8;

    
    CCMenuItemImage[] buttons;
    CCMenuItemImage equalsBtn;
    CCMenuItemImage submitBtn;
    CCMenuItemImage deleteBtn;
    CCMenuItemImage clearBtn;

    MathInuptList inputList;
    
    CCMenu menu;
    
    MathDialog dialog;
    
    SharedPreferencesUtils prefs;
    
    String prefsName;

    /**
     * prefsName must be assigned before init, because initInputList passes it to the list.
     */
    public DivLayer(String name) {
        setScaleX(UIManager.getScaleX());
        setScaleY(UIManager.getScaleY());
        prefsName = name;
        init();
    }

    final void initInputList() {
        inputList = new MathInuptList(inputRect, this, prefsName);
        addChild(inputList);
    }

    /**
     * Must run after init has measured the background and created the input list. The equals and
     * back positions use bgWidth and bgHeight, and slots 14 and 15 ask the list whether it is
     * complete. Handlers are bound by method name, so renaming an on...Touch method detaches its
     * button.
     */
    private void initButtons() {
        buttons = new CCMenuItemImage[17];

        for (int i = 0; i < 10; i++) {
            buttons[i] = CCMenuItemImage
                    .item(("div_" + i + "_btn.png"), ("div_" + i + "_sel_btn.png"),
                        this, "onNumBtnTouch");
            buttons[i].setAnchorPoint(0, 0);
            float width = buttons[i].getContentSize().width;
            float height = buttons[i].getContentSize().height;
            // Digits 0 to 4 sit on the upper row at bottomMargin plus one button height, and 5 to
            // 9 on the lower row at bottomMargin. The column is i % 5, so digit 7 is column 2 at x
            // = 40 + 2·(width + 8). onNumBtnTouch depends on this layout.
            buttons[i].setPosition(leftMargin + width * (i % 5) + (i % 5)* buttonGap,
                    bottomMargin + (i >= 5 ? 0 : height));
        }

        // buttons[9].x already includes leftMargin, so the operator block starts leftMargin + 10
        // past the right edge of digit 9.
        float posX = leftMargin + buttons[9].getPosition().x
                + buttons[9].getContentSize().width + 10;
        float posY = bottomMargin;

        // +
        buttons[10] = CCMenuItemImage.item("div_add_btn.png",
                "div_add_sel_btn.png", this, "onAddBtnTouch");
        buttons[10].setAnchorPoint(0, 0);
        buttons[10].setPosition(posX - 5, posY + buttons[10].getContentSize().height + 10);

        // *
        buttons[11] = CCMenuItemImage.item("div_mul_btn.png",
                "div_mul_sel_btn.png", this, "onMulBtnTouch");
        buttons[11].setAnchorPoint(0, 0);
        buttons[11].setPosition(posX + buttons[10].getContentSize().width + 15 - 10,
                posY + buttons[11].getContentSize().height + 10);

        // -
        buttons[12] = CCMenuItemImage.item("div_sub_btn.png",
                "div_sub_sel_btn.png", this, "onSubBtnTouch");
        buttons[12].setAnchorPoint(0, 0);
        buttons[12].setPosition(posX - 5, posY + 5);

        // /
        buttons[13] = CCMenuItemImage.item("div_div_btn.png", "div_div_sel_btn.png",
                this, "onDivBtnTouch");
        buttons[13].setAnchorPoint(0, 0);
        buttons[13].setPosition(posX + buttons[10].getContentSize().width + 15 - 10 , posY + 5);

        // =
        equalsBtn = CCMenuItemImage.item("div_equals_btn.png", "div_equals_sel_btn.png",
                this, "onEqualsBtnTouch");
        equalsBtn.setAnchorPoint(0, 0);
        equalsBtn.setPosition(bgWidth - equalsBtn.getContentSize().width - 20, posY - 17);
        //提交
        submitBtn = CCMenuItemImage.item("div_submit_btn.png", "div_submit_sel_btn.png",
                this, "onSubmitBtnTouch");
        submitBtn.setAnchorPoint(equalsBtn.getAnchorPoint());
        submitBtn.setPosition(equalsBtn.getPosition());
        
        // Equals and submit share one position, and the list's state at build time picks which
        // goes into the menu. The delete and clear pair in slot 15 works the same way.
        buttons[14] = inputList.isAllComplete() ? submitBtn : equalsBtn;

        // <-
        deleteBtn = CCMenuItemImage.item("div_delete_btn.png", "div_delete_sel_btn.png",
                this, "onDeleteBtnTouch");

        deleteBtn.setAnchorPoint(0, 0);
        deleteBtn.setPosition(buttons[14].getPosition().x, posY - 22
                + buttons[14].getContentSize().height);
        
        clearBtn = CCMenuItemImage.item("div_clear_btn.png", "div_clear_sel_btn.png",
                this, "onClearBtnTouch");
        clearBtn.setAnchorPoint(deleteBtn.getAnchorPoint());
        clearBtn.setPosition(deleteBtn.getPosition());
        
        buttons[15] = inputList.isAllComplete() ? clearBtn : deleteBtn;
        // < 返回
        buttons[16] = CCMenuItemImage.item("back_btn.png",
                "back_sel_btn.png", this, "onBackBtnTouch");
        buttons[16].setAnchorPoint(0, 0);
        buttons[16].setPosition(bgWidth - buttons[16].getContentSize().width , bgHeight - buttons[16].getContentSize().height);
        buttons[16].runAction(CCRepeatForever.action(CCBlink.action(5)));
        
        // The menu takes the array's items as they are now. A later swap in the array shows only
        // after the menu is rebuilt.
        menu = CCMenu.menu(buttons);
        addChild(menu);
    }
    
    /**
     * Covers slots 0 to 15 plus all four swappable items, including whichever is out of the menu,
     * so the state holds across a swap. The back button in slot 16 is not touched.
     */
    public void setButtonsEnabled(boolean isEnabled) {
    	for(int i = 0; i < 16; i++) {
    		buttons[i].setIsEnabled(isEnabled);
    	}
		equalsBtn.setIsEnabled(isEnabled);
		submitBtn.setIsEnabled(isEnabled);
		deleteBtn.setIsEnabled(isEnabled);
		clearBtn.setIsEnabled(isEnabled);
		inputList.setIsTouchEnabled(isEnabled);
    }

    /**
     * Order matters: the background size and the input list must exist before initButtons lays out
     * and picks buttons.
     */
    public void init() {
        this.setIsTouchEnabled(true);

        CCSprite bg = CCSprite.sprite("div_bg.png");
        bg.setAnchorPoint(0, 0);
        bg.setPosition(bgX, bgY);
        bgWidth = bg.getContentSize().width;
        bgHeight = bg.getContentSize().height;
        addChild(bg);
        
        initInputList();

        initButtons();
    }
    
    // 运算符键码: 0 加, 1 减, 2 乘, 3 除
    public void onAddBtnTouch(Object o) {
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.soundeffect);
        inputList.inputKey('\0');
    }
    
    public void onDivBtnTouch(Object o) {
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.soundeffect);		
        inputList.inputKey('\3');
    }
    
    public void onBackBtnTouch(Object o) {
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.soundeffect);		
        UIManager.getInstance().gotoMainList(1);
    }
    
    public void onMulBtnTouch(Object o) {
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.soundeffect);		
        inputList.inputKey('\2');
    }
    
    public void onSubBtnTouch(Object o) {
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.soundeffect);       
        inputList.inputKey('\1');
    }
    
    public void onDeleteBtnTouch(Object o) {
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.soundeffect);        
        
        inputList.inputKey('D');
    }
    
    /**
     * inputKey('=') reports whether the entry was accepted. Equals and delete are swapped for
     * submit and clear only when it was accepted and every problem is complete.
     */
    public void onEqualsBtnTouch(Object o) {
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.soundeffect);        
        boolean isSucc = inputList.inputKey('=');
        if(isSucc && inputList.isAllComplete()) {
        	// Replace the delete & equals btn with submit & clear btn
        	buttons[15] = clearBtn;
        	buttons[14] = submitBtn;
        	
        	// The old menu still holds the previous items, so it is removed and a new one is built
        	// from the updated array.
        	removeChild(menu, true);
            menu = CCMenu.menu(buttons);
            addChild(menu);
        }
    }
    
    public void onSubmitBtnTouch(Object o) {
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.soundeffect);      
		//使所有按钮不可点击，并显示对话框...
		setButtonsEnabled(false);
        
        TransportDate ins = inputList.buildTransportData();
        int totalScores = 0;
        
        prefs = new SharedPreferencesUtils(prefsName);

        // Each problem is stored under keys prefixed with its index, e.g. problem 0 as "0numA",
        // "0operator" and "0numB". Operator codes 0 to 3 add 10, 20, 30 or 40 points.
        for (int i = 0; i < ins.getProblems().size(); i++) {
            prefs.putInt(String.valueOf(i) + "numA", ins.getProblems().get(i).operandA);
            prefs.putInt(String.valueOf(i) + "operator", ins.getProblems().get(i).operator);
            prefs.putInt(String.valueOf(i) + "numB", ins.getProblems().get(i).operandB);
            
            if(ins.getProblems().get(i).operator == 0) {
            	totalScores += 10;
            } else if(ins.getProblems().get(i).operator == 1) {
            	totalScores += 20;
            } else if(ins.getProblems().get(i).operator == 2) {
            	totalScores += 30;
            } else if(ins.getProblems().get(i).operator == 3) {
            	totalScores += 40;
            }
        }
        
        // Score tiers: up to 200 is 1, 201 to 300 is 2, and 301 to 400 is 3. For example, 5
        // divisions and 5 additions score 5·40 + 5·10 = 250, giving tier 2.
        if(totalScores <= 200) {
        	prefs.putInt("mysterious", 1);
        } else if(totalScores > 200 && totalScores <= 300) {
        	prefs.putInt("mysterious", 2);
        }
        else if(totalScores > 300 && totalScores <= 400) {
        	prefs.putInt("mysterious", 3);
        }
        
        addChild(dialog = MathDialog.create(0, 
        		new DivMenuListener(this), this));
    }
    
    public void onClearBtnTouch(Object o) {
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.soundeffect);      
        //使所有按钮不可点击，并显示对话框...
		setButtonsEnabled(false);
		// Dialog type 2 is added first and removed at once when the list is not all complete, so
		// it stays on screen only once every problem is done.
		addChild(dialog = MathDialog.create(2 , 
        		new DivDialogListener(this), this));
        
        if(!inputList.isAllComplete()) 
        	dialog.removeMe();
    }
	
	public void onNumBtnTouch(Object o) {
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.soundeffect);              
        if(o instanceof CCMenuItemImage) {
            CCMenuItemImage b = (CCMenuItemImage) o;
            float posx = b.getPosition().x;
            float posy = b.getPosition().y;
            float w = b.getContentSize().width;
            // Recovers the digit from the button's position: the column is (x − 40) / (width + 8),
            // plus 5 on the bottom row. For digit 7, x − 40 = 2·(w + 8) gives 2, and y = 40 adds
            // 5, so '7' is sent.
            int codeIndex = (int)((posx - leftMargin) / (w + buttonGap)) + (posy == bottomMargin ? 5 : 0);   
            inputList.inputKey((char) ('0' + codeIndex));
        }
    }

	//状态变更监听器
	@Override
	public void onEditChange() {
		// Listener callback. When the entry stops being all complete while submit and clear are
		// showing, equals and delete are restored and the menu is rebuilt.
		if(!inputList.isAllComplete() && buttons[15] == clearBtn) {
			buttons[15] = deleteBtn;
			buttons[14] = equalsBtn;
			
			removeChild(menu, true);
	        menu = CCMenu.menu(buttons);
	        addChild(menu);
		}
	}
	
	public void setEqualsAndDeleteBtn() {
		// Same swap back as onEditChange, but it triggers when the list reports an edit in
		// progress rather than when it is incomplete.
		if(!inputList.isNoneEditing() && buttons[15] == clearBtn) {
			buttons[15] = deleteBtn;
			buttons[14] = equalsBtn;
			
			removeChild(menu, true);
	        menu = CCMenu.menu(buttons);
	        addChild(menu);
		}
	}

}
