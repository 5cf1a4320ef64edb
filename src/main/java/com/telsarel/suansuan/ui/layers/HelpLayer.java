/*
 * Static help screen: a full-size background with a back button in its top-right corner that
 * returns to the main list.
 */
package com.telsarel.suansuan.ui.layers;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;

public class HelpLayer extends CCLayer {
	
	public HelpLayer( ) {
		init();
	}
	
    public void init() {
        this.setIsTouchEnabled(true);

        CCSprite bg = CCSprite.sprite("help_bg.png");
        bg.setAnchorPoint(0, 0);
        bg.setPosition(0, 0);
        
        addChild(bg);
     
        
        CCMenuItemImage[] buttons = new CCMenuItemImage[1];
        
        // < 返回
        buttons[0] = CCMenuItemImage.item("back_btn.png", "back_sel_btn.png",
        		this, "onBackBtnTouch");
        buttons[0].setAnchorPoint(0, 0);
        // The corner position is computed from the background's size, so the button follows the
        // image's dimensions.
        buttons[0].setPosition(bg.getContentSize().width - buttons[0].getContentSize().width , bg.getContentSize().height - buttons[0].getContentSize().height);
        addChild(CCMenu.menu(buttons));	
    }
	
    public void onBackBtnTouch(Object o) {
		UIManager.getInstance().gotoMainList(1);
	}
    
}
