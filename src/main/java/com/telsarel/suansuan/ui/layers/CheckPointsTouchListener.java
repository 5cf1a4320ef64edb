/*
 * Touch handler for one button of the checkpoint screen. Each instance holds a fixed command code
 * and runs that command against the shared CheckPointsLayer when a touch ends. Commands play a
 * sound and then do one of three things: read and change the layer's counters (record, lives,
 * props) and save them through layer.prefs, update the static prop labels and answer buttons, or
 * hand off to UIManager to change scene. Begin, move and cancel events do nothing, and every
 * method returns false.
 */
package com.telsarel.suansuan.ui.layers;

import android.view.MotionEvent;

import com.telsarel.suansuan.R;
import com.telsarel.suansuan.utils.Logger;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

class CheckPointsTouchListener implements CCTouchDelegateProtocol {

	final CheckPointsLayer layer;
	/**
	 * Set by the creator; selects the switch branch taken in ccTouchesEnded.
	 */
	private int command;

	public CheckPointsTouchListener(CheckPointsLayer layer, int command) {
		this.layer = layer;
		this.command = command;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		switch (command) {
		case 1004: // go back, keeping the best record
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,
					R.raw.soundeffect);
			System.gc();

			int playRecordPre = layer.prefs
					.getInt("playRecordS");

			// The record is saved only if it beats the stored one and stays within the 99 cap. For
			// example, with 12 stored, a record of 15 saves 15, while a record of 100 saves
			// nothing.
			if (layer.playerRecord > playRecordPre && layer.playerRecord <= 99) {
				layer.prefs.putInt("playRecordS",
						layer.playerRecord);
			}

			UIManager.getInstance().gotoMainListFlagged(
					1, true);
			break;

		case 1026: // play again
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,
					R.raw.soundeffect);

			// A record past 99 is clamped to 99, saved without comparing, and sends the player to
			// the main list instead of replaying. Otherwise the same record and lives start the
			// next round.
			if (layer.playerRecord > 99) {
				layer.playerRecord = 99;
				layer.prefs.putInt("playRecordS",
						layer.playerRecord);
				UIManager.getInstance().gotoMainListFlagged(
						1, true);

			} else {
				UIManager.getInstance().gotoCheckPoints(
						layer.playerRecord, layer.lifeCount);
			}

			break;

		case 1024: // use an extra-life prop
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,
					R.raw.soundeffect);

			// Lives are capped at 3. With 2 lives and 1 prop, the prop count drops to 0 and lives
			// rise to 3; at 3 lives the prop is kept.
			if (layer.propLifeCount > 0 && layer.lifeCount < 3) {
				layer.propLifeCount--;
				layer.lifeCount++;
				layer.addLifeValue();

				layer.prefs.putInt("playPropsLife",
						layer.propLifeCount);

				CheckPointsLayer.propLabels[1].setString("*"
						+ String.valueOf(layer.propLifeCount));

			}

			break;
		case 1025: // use a timer prop to restart the countdown
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,
					R.raw.soundeffect);
			// This works only while the timer sprite is shown. The running update callback is
			// unscheduled before startTimer restarts the countdown with the full time limit.
			if (layer.propTimeCount > 0
					&& layer.timerSprite.getVisible()) {
				layer.propTimeCount--;
				layer.unschedule(layer.updateCallback);

				layer.startTimer(CheckPointsLayer.checkPointsData
						.getTimeLimit());

				layer.prefs.putInt("playPropsTime",
						layer.propTimeCount);

				CheckPointsLayer.propLabels[0].setString("*"
						+ String.valueOf(layer.propTimeCount));

			}

			break;
		case 1023: // use a prop that drops a wrong answer's button
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,
					R.raw.soundeffect);
			System.gc();

			if (layer.propAnswerButton.getIsTouchable() && layer.propAnsCount > 0) {
				layer.propAnsCount--;
				layer.prefs.putInt("playPropsAns",
						layer.propAnsCount);

				CheckPointsLayer.propLabels[2].setString("*"
						+ String.valueOf(layer.propAnsCount));
				// The problem's hint type is used directly as an index into answerButtons, so it
				// must fall within that array's bounds.
				int answer = CheckPointsLayer.checkPointsData
						.getProblem().getHintType();
				Logger.log("CheckPointer", answer + "  ");

				// A wrong answer's button drops below the bottom edge (y = -height) in 0.8 s, then
				// rocks -15, +30, -15 degrees so it ends at its first angle.
				CCSequence sequence = CCSequence.actions(
						CCMoveTo.action(0.8f, CGPoint.make(
								CheckPointsLayer.answerButtons[answer].getPosition().x, 0 - CheckPointsLayer.answerButtons[answer].getContentSizeRef().getHeight())),
						CCRotateBy.action(0.5f, -15),
						CCRotateBy.action(0.5f, 30),
						CCRotateBy.action(0.5f, -15));

				CheckPointsLayer.answerButtons[answer].runAction(sequence);
			}
			// This runs even when no prop was spent, so the prop button is disabled after any
			// touch on it.
			layer.propAnswerButton.setIsTouchable(false);
			
			break;

		// Commands 1020, 1021 and 1022 map to answer slots 0, 1 and 2.
		case 1020:
			layer.onAnswerSelected(0);
			break;
		case 1021:
			layer.onAnswerSelected(1);
			break;
		case 1022:
			layer.onAnswerSelected(2);
			break;
		default:
			break;
		}

		return false;
	}

}
