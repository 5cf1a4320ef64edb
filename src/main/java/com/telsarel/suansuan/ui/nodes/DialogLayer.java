/*
 * Builds a modal dialog over a translucent full-screen mask with the content sprite centred on it.
 * The constructors place zero, one or two buttons at one-third and two-thirds of the width, near
 * the bottom. The four-argument variant also adds a ChoiseLayerButton and three life icons. The
 * icons' visibility follows the stored "playCounts" value in the "fileIsland" preferences. The
 * static create methods are the public entry points, and all but the single-button one play the
 * popup sound first.
 */
package com.telsarel.suansuan.ui.nodes;

import com.telsarel.suansuan.R;
import com.telsarel.suansuan.utils.SharedPreferencesUtils;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.ButtonSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public class DialogLayer extends CCLayer {

	private SharedPreferencesUtils prefs;
	/**
	 * These must be declared before maskLayer, because field initializers run in textual order and
	 * the mask's size reads them.
	 */
	private float width = 1280, height = 800;
	public CCSprite playCountSprites[] = new CCSprite[3];
	private CCColorLayer maskLayer = CCColorLayer.node(new ccColor4B(0, 0, 0,
			180), width, height);
	private CCSprite contentSprite;
	private CCSprite rightButton;
	private CCSprite leftButton;
	public CCSprite backSprite;

	protected DialogLayer(CCSprite contentSprite) {
		super();
		this.contentSprite = contentSprite;
		initSpr();
	}

	protected DialogLayer(final CCSprite contentSprite,
			final ButtonSprite rightButton) {
		super();
		this.contentSprite = contentSprite;
		this.rightButton = rightButton;
		initSpr();
		rightButton.setAnchorPoint(CGPoint.ccp(0.2f, 0.2f));
		// With the 1280x800 design size this is about (853, 133); the left button in the
		// two-button forms goes to about (427, 133).
		rightButton.setPosition(CGPoint.ccp(width * 2.0f / 3.0f, height / 6.0f));
		addChild(rightButton, 0);
	}

	protected DialogLayer(final CCSprite contentSprite,
			final ButtonSprite rightButton, final ButtonSprite leftButton) {
		super();
		this.contentSprite = contentSprite;
		this.rightButton = rightButton;
		this.leftButton = leftButton;
		initSpr();
		leftButton.setAnchorPoint(CGPoint.ccp(0.8f, 0.2f));
		rightButton.setAnchorPoint(CGPoint.ccp(0.2f, 0.2f));
		leftButton.setPosition(CGPoint.ccp(width / 3.0f, height / 6.0f));
		rightButton
				.setPosition(CGPoint.ccp(width * 2.0f / 3.0f, height / 6.0f));
		addChild(rightButton, 0);
		addChild(leftButton, 0);
	}

	protected DialogLayer(final CCSprite contentSprite,
			final ButtonSprite rightButton, final ButtonSprite leftButton,
			final ChoiseLayerButton choiseButton) {
		super();
		this.contentSprite = contentSprite;
		this.rightButton = rightButton;
		this.leftButton = leftButton;
		initSpr();
		playCountSprites[0] = new CCSprite("island_life.png");
		playCountSprites[1] = new CCSprite("island_life.png");
		playCountSprites[2] = new CCSprite("island_life.png");
		backSprite = new CCSprite("island_life_back.png");
		leftButton.setAnchorPoint(CGPoint.ccp(0.8f, 0.2f));
		rightButton.setAnchorPoint(CGPoint.ccp(0.2f, 0.2f));
		backSprite.setAnchorPoint(CGPoint.zero());
		playCountSprites[0].setAnchorPoint(CGPoint.zero());
		playCountSprites[1].setAnchorPoint(CGPoint.zero());
		playCountSprites[2].setAnchorPoint(CGPoint.zero());
		leftButton.setPosition(CGPoint.ccp(width / 3.0f, height / 6.0f));
		rightButton
				.setPosition(CGPoint.ccp(width * 2.0f / 3.0f, height / 6.0f));
		// The life frame's corner sits at about (788, 410). Each icon is inset 12 px from the
		// frame and spaced by the first icon's width plus 5 px.
		backSprite.setPosition(CGPoint.ccp(width * 2.0f / 3.0f - 65.0f,
				height / 2.0f + 10.0f));
		playCountSprites[0].setPosition(backSprite.getPosition().x + 12.0f,
				backSprite.getPosition().y + 12.0f);
		playCountSprites[1].setPosition(playCountSprites[0].getPosition().x
				+ 5.0f + playCountSprites[0].getContentSize().width,
				playCountSprites[0].getPosition().y);
		playCountSprites[2].setPosition(playCountSprites[1].getPosition().x
				+ 5.0f + playCountSprites[0].getContentSize().width,
				playCountSprites[1].getPosition().y);
		choiseButton.setAnchorPoint(0.5f, 0.5f);
		choiseButton.setPosition(CGPoint.ccp(445, 230));
		addChild(rightButton, 0);
		addChild(leftButton, 0);
		addChild(choiseButton, 0);
		addChild(backSprite);
		addChild(playCountSprites[0]);
		addChild(playCountSprites[1]);
		addChild(playCountSprites[2]);
		// 更新次数状态
		updatePlayCounts();
	}

	/**
	 * 返回一个只有内容的DialogLayer实例
	 */
	public static DialogLayer create(CCSprite contentSprite) {
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.dialog_popup);
		return new DialogLayer(contentSprite);
	}

	/**
	 * 返回一个DialogLayer实例（右侧为按钮）
	 */
	public static DialogLayer create(final CCSprite contentSprite,
			final ButtonSprite rightButton) {
		return new DialogLayer(contentSprite, rightButton);
	}

	/**
	 * 返回一个DialogLayer实例（两侧分别为按钮）
	 */
	public static DialogLayer create(final CCSprite contentSprite,
			final ButtonSprite rightButton, final ButtonSprite leftButton) {
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.dialog_popup);
		return new DialogLayer(contentSprite, rightButton, leftButton);
	}

	/**
	 * 岛屿模块的特殊Layer
	 */
	public static DialogLayer create(final CCSprite contentSprite,
			final ButtonSprite rightButton, final ButtonSprite leftButton,
			final ChoiseLayerButton choiseButton) {

		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.dialog_popup);
		return new DialogLayer(contentSprite, rightButton, leftButton,
				choiseButton);
	}

	/**
	 * Shows one icon per stored play count; any value outside 1 to 3 hides all three.
	 */
	private void updatePlayCounts() {
		prefs = new SharedPreferencesUtils("fileIsland");
		switch (prefs.getInt("playCounts")) {
		case 0:
			playCountSprites[0].setVisible(false);
			playCountSprites[1].setVisible(false);
			playCountSprites[2].setVisible(false);
			break;
		case 1:
			playCountSprites[0].setVisible(true);
			playCountSprites[1].setVisible(false);
			playCountSprites[2].setVisible(false);
			break;
		case 2:
			playCountSprites[0].setVisible(true);
			playCountSprites[1].setVisible(true);
			playCountSprites[2].setVisible(false);
			break;
		case 3:
			playCountSprites[0].setVisible(true);
			playCountSprites[1].setVisible(true);
			playCountSprites[2].setVisible(true);
			break;
		default:
			playCountSprites[0].setVisible(false);
			playCountSprites[1].setVisible(false);
			playCountSprites[2].setVisible(false);
			break;
		}
	}

	/**
	 * Requires contentSprite to be assigned first, as every constructor does. The content is a
	 * child of the mask at z -1, so buttons added later at z 0 draw above both.
	 */
	public void initSpr() {
		setIsTouchEnabled(true);
		maskLayer.setAnchorPoint(CGPoint.zero());
		maskLayer.setPosition(CGPoint.zero());
		addChild(maskLayer, -1);
		maskLayer.setIsTouchEnabled(false);
		maskLayer.addChild(contentSprite);
		contentSprite
				.setPosition(CGPoint.ccp(width / 2.0f, height / 2.0f));
	}

}
