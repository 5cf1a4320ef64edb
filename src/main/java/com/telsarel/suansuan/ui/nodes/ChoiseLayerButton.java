/*
 * Shows a two-digit number as separate tens and ones atlas labels, with up and down buttons whose
 * callbacks carry codes 0 and 1. updateState shows or hides the buttons: both are hidden when
 * count is 0, only up shows at value 0, and only down shows at 99 or more.
 */
package com.telsarel.suansuan.ui.nodes;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.ButtonSprite;
import org.cocos2d.nodes.CCLabelAtlas;

public class ChoiseLayerButton extends CCLayer {

	int count;
	int value;
	int tens, ones;

	CCLabelAtlas onesLabel, tensLabel;
	int buttonY;

	/**
	 * With one argument the starting value equals count, and the up button sits at the default
	 * height of 175.
	 */
	public ChoiseLayerButton(int count) {
		this(count, count);
	}

	public ChoiseLayerButton(int count, int value) {
		this(count, value, 175);
	}

	public ChoiseLayerButton(int count, int value, int buttonY) {
		super();
		this.count = count;
		this.value = value;
		this.buttonY = buttonY;
		// Has to run before updateState, which changes the visibility of the buttons it creates.
		initViews();
		// 根据实际情况更新图标
		updateState(this.value);
		addChild(upButton);
		addChild(downButton);
		addChild(tensLabel);
		addChild(onesLabel);
	}

	private ButtonSprite upButton;
	private ButtonSprite downButton;

	final void updateState(int cnt) {
		if (count == 0) {
			upButton.setVisible(false);
			downButton.setVisible(false);
		} else if (cnt == 0) {
			upButton.setVisible(true);
			downButton.setVisible(false);
		} else if (cnt >= 99) {
			upButton.setVisible(false);
			downButton.setVisible(true);
		} else {
			upButton.setVisible(true);
			downButton.setVisible(true);
		}

	}

	private void initViews() {
		upButton = ButtonSprite.createInstance("choise_up_normal.png",
				"choise_up_disable.png");
		upButton.registerCallBack(new ChoiseLayerButtonListener(this, 0));

		downButton = ButtonSprite.createInstance("choise_down_normal.png",
				"choise_down_disable.png");
		downButton.registerCallBack(new ChoiseLayerButtonListener(this, 1));

		upButton.setAnchorPoint(0.5f, 0.5f);
		downButton.setAnchorPoint(0.5f, 0.5f);
		this.setIsTouchEnabled(true);

		upButton.setPosition(50, buttonY);
		downButton.setPosition(50, 0);

		// Splits the value into digits, for example 47 into tens 4 and ones 7. Both labels are
		// centred halfway up to the up button.
		tens = (value / 10);
		ones = (value % 10);
		tensLabel = CCLabelAtlas.label("", "island_fps_nums.png", 55, 80, '*');
		tensLabel.setString("" + tens);
		tensLabel.setAnchorPoint(0.5f, 0.5f);
		tensLabel.setPosition(12, buttonY / 2);

		onesLabel = CCLabelAtlas.label("", "island_fps_nums.png", 55, 80, '*');
		onesLabel.setString("" + ones);
		onesLabel.setAnchorPoint(0.5f, 0.5f);
		onesLabel.setPosition(85, buttonY / 2);
	}

	public int getValue() {
		return value;
	}

	public void isLandEntrance() {
		this.setIsTouchEnabled(true);
	}
}
