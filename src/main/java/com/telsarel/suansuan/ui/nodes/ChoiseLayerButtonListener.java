/*
 * Handles the end of a touch on a two-digit counter button. Direction 0 adds one to button.value
 * and direction 1 subtracts one, and the separate ones and tens digits are kept in step by
 * carrying and borrowing. Each change plays a sound and passes the new value to updateState. It
 * also makes the changed digit labels hop, and each hop ends by calling isLandEntrance on the
 * button.
 */
package com.telsarel.suansuan.ui.nodes;

import android.view.MotionEvent;

import com.telsarel.suansuan.R;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCJumpTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

/**
 * 按钮触摸效果的类
 *
 */
class ChoiseLayerButtonListener implements CCTouchDelegateProtocol {
	/**
	 * The counter whose value, digit fields and labels are changed each time a touch ends.
	 */
	final ChoiseLayerButton button;
	/**
	 * 0 selects increment and 1 selects decrement; any other value makes ccTouchesEnded do
	 * nothing.
	 */
	private int direction;

	/**
	 * 构造函数
	 * 
	 * @param button
	 * @param direction
	 */
	public ChoiseLayerButtonListener(ChoiseLayerButton button, int direction) {
		this.button = button;
		this.direction = direction;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		CCSequence actions;
		switch (direction) {
		case 0:
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.soundeffect); // 播放音效
			// Increment is bounded by button.count. Decrement below has no bound of its own: the
			// down button is hidden at 0.
			if (button.value < button.count) {
				// Touch is switched off on the button before the hop animations start.
				button.setIsTouchEnabled(false); 											

				button.value += 1; // 获取当前下标
				button.ones += 1;
				button.updateState(button.value);
				// Carry: for example, value 9 with ones 9 becomes value 10 and ones 10, so tens
				// gains 1, ones resets to 0, and the tens label hops too.
				if (button.ones > 9) {
					button.tens += 1;
					button.ones = 0;
					actions = CCSequence.actions(
							CCJumpTo.action(
									0.2f,
									CGPoint.ccp(12, button.buttonY / 2), -7, 1),
							CCCallFunc.action(button, "isLandEntrance"));
					button.tensLabel.runAction(actions);
				}
				// The ones label hops after every change, carried or not, at x 85, against x 12
				// for the tens label.
				actions = CCSequence
						.actions(CCJumpTo.action(
								0.2f,
								CGPoint.ccp(85,button.buttonY / 2), -7, 1), CCCallFunc
										.action(button, "isLandEntrance"));
				button.onesLabel.runAction(actions);
				button.tensLabel.setString(button.tens + "");
				button.onesLabel.setString(button.ones + "");
			}
			break;

		case 1:
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.soundeffect); // 播放音效
			// As in the increment branch, updateState gets the value after the change.
			button.value -= 1; // 获取当前下标
			button.ones -= 1;
			button.updateState(button.value);
			button.setIsTouchEnabled(false); 											

					// Borrow: ones 0 minus 1 gives -1, so tens drops by 1 and ones becomes 9, as
					// when 10 goes to 9.
					if (button.ones < 0) {
						button.tens -= 1;
						button.ones = 9;

						actions = CCSequence.actions(
								CCJumpTo.action(
										0.2f,
										CGPoint.ccp(12, button.buttonY / 2), -7,
										1), CCCallFunc.action(button,
										"isLandEntrance"));
						button.tensLabel.runAction(actions);
					}
					
					actions = CCSequence
							.actions(CCJumpTo.action(
									0.2f,
									CGPoint.ccp(85, button.buttonY / 2), -7, 1), CCCallFunc.action(button, "isLandEntrance"));
					button.onesLabel.runAction(actions);
					button.tensLabel.setString(button.tens + "");
					button.onesLabel.setString(button.ones + "");
			
			break;

		default:
			break;
		}
		
		
		// Returns false whichever branch ran, like the other three handlers.
		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}
}
