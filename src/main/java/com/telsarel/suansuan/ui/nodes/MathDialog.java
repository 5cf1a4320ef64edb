/*
 * Shows a full-screen translucent selection dialog whose background and menu items depend on the
 * mode. A menu tap plays a sound and maps the touched item to a code. The code goes to the
 * listener's onChoice, or to the built-in adapter when the caller passes null. Touches that no
 * menu item takes are swallowed. On release the dialog re-enables the DivLayer buttons and removes
 * itself if the base class did not handle the event. The listener's onDismiss fires from onExit.
 */
package com.telsarel.suansuan.ui.nodes;

import android.view.MotionEvent;

import com.telsarel.suansuan.R;
import com.telsarel.suansuan.ui.layers.DivLayer;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.ccColor4B;

/**
 * 选择弹窗：模式0为等级选择，1为时限选择，2为清空确认。
 */
public class MathDialog extends CCColorLayer {

	private static ccColor4B maskColor = new ccColor4B(0, 0, 0, 180);
	CCMenuItemImage[] menuItems;

	public float width = 1280;
	public float height = 800;

	private CCNode background;// 背景spr

	private int mode = 0;// 默认为Level标记

	/**
	 * Result code sent to onChoice; -1 means the sender matched no item of the current mode.
	 */
	private int selectedIndex_ = -1;

	/**
	 * 触发事件
	 */
	private ActionListener listener = new MathDialogActionAdapter(this);
	
	public DivLayer divLayer;

	/**
	 * 创建一个MathDialog对象
	 * 
	 * @param mode
	 *            指定模式
	 */
	protected MathDialog(final int mode, final ActionListener listener,final DivLayer divLayer) {

		super(maskColor, 1280, 800);
		this.setIsTouchEnabled(false);
		this.divLayer=divLayer;
		buildMenu(mode, listener);
	}

	/**
	 * 创建一个MathDialog对象
	 * 
	 * @param mode
	 *            指定模式
	 */
	public static MathDialog create(final int mode,
			final ActionListener listener,DivLayer divLayer) {
		return new MathDialog(mode, listener,divLayer);
	}

	/**
	 * 创建背景与Menu
	 * 
	 * @param mode
	 */
	private void buildMenu( final int mode, final ActionListener listener) {

		// The field initializer has already installed the default adapter, so a null listener
		// leaves that adapter in place.
		if (null != listener) {// 动作侦听器不为空时取而代之
			this.listener = listener;
		}

		this.mode = mode;

		/** 对MODE进行判断 */
		switch (this.mode) {
		case 0: // 等级选择
			background = CCSprite.sprite("div_model_bg.png");
			background.setPosition(this.width / 2.0f, this.height / 2.0f);

			menuItems = new CCMenuItemImage[2];
			menuItems[0] = CCMenuItemImage.item("diy_pra.png",
					"diy_pra_clicked.png", this, "onMenuItemTouch");
			// Anchored bottom-centre: the first item's base sits 10 px below the dialog centre, at
			// y 390, and the second sits below it with a 20 px gap.
			menuItems[0].setAnchorPoint(0.5f, 0.0f);
			menuItems[0].setPosition(this.width / 2.0f,
					background.getPosition().y -10);

			menuItems[1] = CCMenuItemImage.item("diy_cha.png",
					"diy_cha_clicked.png", this, "onMenuItemTouch");
			menuItems[1].setAnchorPoint(0.5f, 0.0f);
			menuItems[1].setPosition(this.width / 2.0f,
					menuItems[0].getPosition().y
							- menuItems[0].getContentSize().height - 20);

			break;
		case 1: // 时限选择
			background = CCSprite.sprite("div_time_bg.png");
			background.setPosition(this.width / 2.0f, this.height / 2.0f);

			menuItems = new CCMenuItemImage[3];
			menuItems[0] = CCMenuItemImage.item("diy_15s.png",
					"diy_15s_clicked.png", this, "onMenuItemTouch");
			menuItems[0].setAnchorPoint(0.5f, 0.0f);
			menuItems[0].setPosition(this.width / 2.0f,
					background.getPosition().y + 40);

			menuItems[1] = CCMenuItemImage.item("diy_20s.png",
					"diy_20s_clicked.png", this, "onMenuItemTouch");
			menuItems[1].setAnchorPoint(0.5f, 0.0f);
			menuItems[1].setPosition(this.width / 2.0f+2,
					menuItems[0].getPosition().y
							- menuItems[0].getContentSize().height - 10); 

			menuItems[2] = CCMenuItemImage.item("diy_30s.png",
					"diy_30s_clicked.png", this, "onMenuItemTouch"); 
			menuItems[2].setAnchorPoint(0.5f, 0.0f);
			menuItems[2].setPosition(this.width / 2.0f,
					menuItems[1].getPosition().y
							- menuItems[1].getContentSize().height - 10);

			break;

		case 2: // 等级清空的弹框
			background = CCSprite.sprite("diy_clear_warning_bg.png");
			background.setPosition(this.width / 2.0f, this.height / 2.0f);

			menuItems = new CCMenuItemImage[2];
			menuItems[0] = CCMenuItemImage.item("diy_clear_sure.png",
					"diy_clear_sure_clicked.png", this, "onMenuItemTouch");
			// Centres each button within a share of the background. For a 600 px background and
			// 150 px buttons, ((600 - 300) / 3 + 150) / 2 = 125, so after the 80 px inward shift
			// the buttons land at x 595 and 685.
			float dpX = background.getContentSize().width
					- menuItems[0].getContentSize().width * 2.0f;
			dpX /= 3.0f;
			dpX += menuItems[0].getContentSize().width;
			dpX /= 2.0f;
			menuItems[0].setAnchorPoint(0.5f, 0.5f);
			menuItems[0].setPosition(this.width / 2.0f - dpX + 80,
					background.getPosition().y - 80);

			menuItems[1] = CCMenuItemImage.item("diy_clear_cancel.png",
					"diy_clear_cancel_clicked.png", this, "onMenuItemTouch");
			menuItems[1].setAnchorPoint(0.5f, 0.5f);
			menuItems[1].setPosition(this.width / 2.0f + dpX - 80,
					menuItems[0].getPosition().y);
			break;
		}// end switch

		this.setPosition(0.0f, 0.0f);
		this.setAnchorPoint(0.0f, 0.0f);

		// 将menu以及contentSpr添加到自己上
		this.addChild(background);
		// All items share one menu, so they route taps to onMenuItemTouch through the selector
		// name passed to each item.
		this.addChild(CCMenu.menu(menuItems));

	}// end buildMenu

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Returning true claims the touch so nothing beneath the modal dialog sees it.
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// The buttons are re-enabled before removal, so any release on the dialog restores them.
		divLayer.setButtonsEnabled(true);
		if (!super.ccTouchesEnded(event)) {
			this.removeMe();
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return true;
	}

	@Override
	public void onExit() {
		// Every path that removes the dialog from a running scene reports the dismissal here.
		super.onExit();
		listener.onDismiss();
	}

	public void onMenuItemTouch(Object sender) {
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.soundeffect);
		
		switch (this.mode) {
		case 0:
			if (sender == this.menuItems[0]) {
				this.selectedIndex_ = 0;
			} else if (sender == this.menuItems[1]) {
				this.selectedIndex_ = 1;
			} else {
				this.selectedIndex_ = -1;
			}
			break;
		case 1:
			// In time-limit mode the code is the number of seconds shown on the item (15, 20 or
			// 30), not its index. Clear-confirm mode uses 2 for confirm and 3 for cancel.
			if (sender == this.menuItems[0]) {
				this.selectedIndex_ = 15;
			} else if (sender == this.menuItems[1]) {
				this.selectedIndex_ = 20;
			} else if (sender == this.menuItems[2]) {
				this.selectedIndex_ = 30;
			} else {
				this.selectedIndex_ = -1;
			}
			break;
		case 2:
			if (sender == this.menuItems[0]) {
				this.selectedIndex_ = 2;
			} else if (sender == this.menuItems[1]) {
				this.selectedIndex_ = 3;
			} else {
				this.selectedIndex_ = -1;
			}
			break;
		}
		this.listener.onChoice(this.selectedIndex_);
	}

	public void removeMe() {
		if (null != this)
			parent_.removeChild(this, true);
	}

	public interface ActionListener {

		/** 当弹窗消失的时候执行 . */
		public boolean onDismiss();

		/** 当选项被选中时执行,参数为被选中的下标 . */
		public boolean onChoice(int index);

	}
}
