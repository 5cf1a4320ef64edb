/*
 * Touch handler for one button on the main map screen, selected by a fixed command code. Map
 * commands 1000-1003 lock the buttons and fly the bee sprite to a region's entrance point, then
 * call the layer's entrance method by name through CCCallFunc. The layer's originPoint remembers
 * where the bee was sent, so a repeat tap on the same region skips the move. Other commands close
 * or rebuild entrance dialogs, toggle item buttons, start a calculation or checkpoint scene via
 * UIManager, or open the more-apps dialog on the Android UI thread. Every method returns false.
 */
package com.telsarel.suansuan.ui.layers;

import android.view.MotionEvent;

import com.telsarel.suansuan.R;
import com.telsarel.suansuan.beans.TransportDate;
import com.telsarel.suansuan.ui.nodes.DialogLayer;
import com.telsarel.suansuan.ui.nodes.MathInuptList;
import com.telsarel.suansuan.utils.Logger;
import com.telsarel.suansuan.utils.SharedPreferencesUtils;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

class MainListTouchListener implements CCTouchDelegateProtocol {

	final MainListLayer layer;
	
	private int command;
	
	public MainListTouchListener(MainListLayer layer,int command){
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
		case 1000: // move to the island entrance
			// Disables the map buttons while the bee flies; command 1004 turns them back on when
			// the entrance dialog closes.
			layer.setButtonsTouchable(false);
			CCSequence sequence = null;
			// The island target is offset by (+10, +300) from the island position, while the other
			// regions use (+10, +10).
			CGPoint point = CGPoint.ccp(layer.islandPosition[0]+10, layer.islandPosition[1]+300);
			// This is an exact float comparison. If the bee was already sent to this target, only
			// the entrance callback runs; otherwise a 1 s move comes first. For example, an island
			// at (100, 50) gives target (110, 350), and a second tap with originPoint still at
			// (110, 350) skips the move.
			if(point.x==layer.originPoint.x&&point.y==layer.originPoint.y){
				// CCCallFunc looks up the method by the name string, so renaming isLandEntrance on
				// the layer breaks this call only at run time.
				sequence = CCSequence.actions(CCCallFunc.action(layer, "isLandEntrance"));
			}else {
				sequence = CCSequence.actions(CCMoveTo.action(1f, point),CCCallFunc.action(layer, "isLandEntrance"));
				// originPoint is updated as soon as the move is queued, not when the move
				// finishes.
				layer.originPoint = CGPoint.ccp(layer.islandPosition[0]+10, layer.islandPosition[1]+300);
			}
			layer.beeSprite.runAction(sequence);
			break;
			
		case 1001: // move to the snow mountain entrance
			layer.setButtonsTouchable(false);
			CCSequence sequence_1 = null;
			// This follows the same pattern as 1000, using the snow mountain position with a (+10,
			// +10) offset and snowMountainEntrance as the callback.
			CGPoint point_1 = CGPoint.ccp(layer.snowMountainPosition[0]+10, layer.snowMountainPosition[1]+10);
			if(point_1.x==layer.originPoint.x&&point_1.y==layer.originPoint.y){
				sequence_1 = CCSequence.actions( CCCallFunc.action(layer, "snowMountainEntrance"));
			}else {
				sequence_1 = CCSequence.actions(CCMoveTo.action(1f, point_1),CCCallFunc.action(layer, "snowMountainEntrance"));
				layer.originPoint = CGPoint.ccp(layer.snowMountainPosition[0]+10, layer.snowMountainPosition[1]+10);
			}
			layer.beeSprite.runAction(sequence_1);
			
			break;
		case 1002: // move to the jungle entrance
			layer.setButtonsTouchable(false);
			CCSequence sequence_2 = null;
			CGPoint point_2 = CGPoint.ccp(layer.junglePosition[0]+10, layer.junglePosition[1]+10);
			if(point_2.x==layer.originPoint.x&&point_2.y==layer.originPoint.y){
				sequence_2 = CCSequence.actions( CCCallFunc.action(layer, "jungleEntrance"));
			}else {
				sequence_2 = CCSequence.actions(CCMoveTo.action(1f, point_2),CCCallFunc.action(layer, "jungleEntrance"));
				layer.originPoint = CGPoint.ccp(layer.junglePosition[0]+10, layer.junglePosition[1]+10);
			}
			layer.beeSprite.runAction(sequence_2);
			break;
			
		case 1003: // move to the lake entrance
			layer.setButtonsTouchable(false);
			CCSequence sequence_3 = null;
			CGPoint point_3 = CGPoint.ccp(layer.lakeTreePosition[0]+10, layer.lakeTreePosition[1]+10);
			if(point_3.x==layer.originPoint.x&&point_3.y==layer.originPoint.y){
				sequence_3 = CCSequence.actions( CCCallFunc.action(layer, "lakeEntrance"));
			}else {
				sequence_3 = CCSequence.actions(CCMoveTo.action(1f, point_3),CCCallFunc.action(layer, "lakeEntrance"));
				layer.originPoint = CGPoint.ccp(layer.lakeTreePosition[0]+10, layer.lakeTreePosition[1]+10);
			}
			layer.beeSprite.runAction(sequence_3);
			break;
			
		case 1004: // close the entrance dialog
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,R.raw.soundeffect );
			// Removes the dialog and all six lake and jungle difficulty buttons no matter which
			// region opened it, then hides the snow mountain item buttons and stars.
			layer.removeChild(layer.entranceDialog, false);
			layer.removeChild(layer.lakeEasyButton, false);
			layer.removeChild(layer.lakeNormalButton, false);
			layer.removeChild(layer.lakeDifficultButton, false);
			
			layer.removeChild(layer.jungleEasyButton, false);
			layer.removeChild(layer.jungleNormalButton, false);
			layer.removeChild(layer.jungleDifficultButton, false);
			
			
			layer.smallItem1UnknownButton.setVisible(false);
			layer.smallItem2UnknownButton.setVisible(false);
			layer.smallItem3UnknownButton.setVisible(false);
			layer.smallItem1Button.setVisible(false);
			layer.smallItem2Button.setVisible(false);
			layer.smallItem3Button.setVisible(false);
			for(CCSprite s:layer.startSprites){
				s.setVisible(false);
			}
			
			
			// Re-enables the map buttons locked by commands 1000-1003.
			layer.setButtonsTouchable(true);
			
			break;
		case 1005: // lake, easy
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,R.raw.soundeffect );
			
			// The first argument is 0 for the lake and 1 for the jungle. The middle argument is 0,
			// 1 or 2 for easy, normal and difficult, per the case comments. The third is 0 for the
			// lake and 15 for the jungle.
			layer.transportDate = new TransportDate(0,0,0);
			UIManager.getInstance().gotoCalculate(layer.transportDate, "mainlist_lake_bg.png");
			break;
			
		case 1006: // lake, normal
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,R.raw.soundeffect );
			layer.transportDate = new TransportDate(0,1,0);
			UIManager.getInstance().gotoCalculate(layer.transportDate, "mainlist_lake_bg.png");
			break;
			
		case 1007: // lake, difficult
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.soundeffect );
			layer.transportDate = new TransportDate(0,2,0);
			UIManager.getInstance().gotoCalculate(layer.transportDate, "mainlist_lake_bg.png");
			break;
			
		case 1008: // jungle, easy
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,R.raw.soundeffect );
			layer.transportDate = new TransportDate(1,0,15);
			UIManager.getInstance().gotoCalculate(layer.transportDate, "mainlist_jungle_bg.png");
			break;
			
		case 1009: // jungle, normal
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,R.raw.soundeffect );
			layer.transportDate = new TransportDate(1,1,15);
			UIManager.getInstance().gotoCalculate(layer.transportDate, "mainlist_jungle_bg.png");
			break;
			
		case 1010: // jungle, difficult
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,R.raw.soundeffect );
			layer.transportDate = new TransportDate(1,2,15);
			UIManager.getInstance().gotoCalculate(layer.transportDate, "mainlist_jungle_bg.png");
			break;
		
		case 1011: // show the snow mountain dialog with the unfilled items
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,R.raw.soundeffect );
			layer.smallItem1UnknownButton.setVisible(true);
			layer.smallItem2UnknownButton.setVisible(true);
			layer.smallItem3UnknownButton.setVisible(true);
			
			layer.smallItem1Button.setVisible(false);
			layer.smallItem2Button.setVisible(false);
			layer.smallItem3Button.setVisible(false);
			
			for(CCSprite s:layer.startSprites){
				s.setVisible(false);
			}
			
			// The old dialog is removed before the new one is created and added at z-order 3, so
			// only one entrance dialog stays attached.
			layer.removeChild(layer.entranceDialog, false);
			layer.entranceDialog = DialogLayer.create(
					CCSprite.sprite("mainlist_entrance_by_snowmountain.png"),
					layer.backButton,
					layer.editorSucButton);
			layer.addChild(layer.entranceDialog, 3);
			
			
			break;
			
		case 1012: // play saved item 1
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,R.raw.soundeffect );
			// Saved item N reads its data from preferences file fileitemN. The input list builds
			// the TransportDate, that file's mode and time values become its id and rank, and the
			// date is marked completed. Items 2 and 3 below repeat this with their own file names.
			layer.mathInputList = new MathInuptList("fileitem1");
			layer.transportDate = layer.mathInputList.buildTransportData();
			layer.preferences = new SharedPreferencesUtils("fileitem1");
			layer.transportDate.setCompleted(true);
			layer.transportDate.setId(layer.preferences.getInt("mode"));
			layer.transportDate.setRank(layer.preferences.getInt("time"));			
			UIManager.getInstance().gotoCalculate(layer.transportDate, "mainlist_snowmountain_bg.png");
			
			break;
			
		case 1013: // play saved item 2
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,R.raw.soundeffect );
			layer.mathInputList = new MathInuptList("fileitem2");
			layer.transportDate = layer.mathInputList.buildTransportData();
			layer.preferences = new SharedPreferencesUtils("fileitem2");
			layer.transportDate.setCompleted(true);
			layer.transportDate.setId(layer.preferences.getInt("mode"));
			layer.transportDate.setRank(layer.preferences.getInt("time"));
			UIManager.getInstance().gotoCalculate(layer.transportDate, "mainlist_snowmountain_bg.png");
			
			break;
			
		case 1014: // play saved item 3
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,R.raw.soundeffect );
			layer.mathInputList = new MathInuptList("fileitem3");
			layer.transportDate = layer.mathInputList.buildTransportData();
			layer.preferences = new SharedPreferencesUtils("fileitem3");
			layer.transportDate.setCompleted(true);
			layer.transportDate.setId(layer.preferences.getInt("mode"));
			layer.transportDate.setRank(layer.preferences.getInt("time"));
			UIManager.getInstance().gotoCalculate(layer.transportDate, "mainlist_snowmountain_bg.png");

			break;
			
		case 1015: // open item 1
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,R.raw.soundeffect );
			// Hands the item's file name to UIManager.gotoDiv; 1016 and 1017 do the same for items
			// 2 and 3.
			UIManager.getInstance().gotoDiv("fileitem1");

			break;
			
		case 1016: // open item 2
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,R.raw.soundeffect );
			UIManager.getInstance().gotoDiv("fileitem2");
			
			break;
			
		case 1017: // open item 3
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,R.raw.soundeffect );
			UIManager.getInstance().gotoDiv("fileitem3");
			
			break;
			
		case 1018: // back to the snow mountain entrance
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,R.raw.soundeffect );
			// Hides every item button and star, then calls snowMountainEntrance directly, without
			// a bee move.
			layer.smallItem1UnknownButton.setVisible(false);
			layer.smallItem2UnknownButton.setVisible(false);
			layer.smallItem3UnknownButton.setVisible(false);
			
			layer.smallItem1Button.setVisible(false);
			layer.smallItem2Button.setVisible(false);
			layer.smallItem3Button.setVisible(false);
			
			for(CCSprite s:layer.startSprites){
				s.setVisible(false);
			}
			
			layer.snowMountainEntrance();
			break;
			
		case 1019: // start an island challenge if any plays are left
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,R.raw.soundeffect );
			layer.preferences = new SharedPreferencesUtils(
					"fileIsland");
			// The count is decremented before the check. A stored 1 becomes 0, is saved and starts
			// a round. A stored 0 becomes -1, is not saved, and shows the over tip instead.
			layer.challengeCount = layer.preferences
					.getInt("playCounts");
			Logger.log("CheckPointer", "开始点击挑战" + layer.challengeCount+"  ");
			
			layer.challengeCount--;
			
			if (layer.challengeCount >= 0) {
				layer.preferences.putInt("playCounts",
						layer.challengeCount);
			}
			if (layer.challengeCount >= 0) {
				// Starts the checkpoints from the chosen button value with 3 lives.
				UIManager.getInstance().gotoCheckPoints(layer.choiseLayerButton.getValue(), 3);
			} else {
				// Touches on the entrance dialog are turned off while the tip shows; after 2 s,
				// dialogLayerOver is called by name on the layer.
				layer.entranceDialog.setIsTouchEnabled(false);
				layer.overDialog  = DialogLayer.create(
						CCSprite.sprite("mainlist_entrance_over_tip.png"));
				layer.addChild(layer.overDialog,3);
				CCSequence overSequence = CCSequence.actions(
						CCDelayTime.action(2f),CCCallFunc.action(layer, "dialogLayerOver"));
				layer.overDialog.runAction(overSequence);
			}

			break;
			
		case 1028:
			layer.DeerWalkLeft();
			break;
			
		case 1029:
			layer.DeerWalkLeft();
			break;
			
		case 1027: // show the more-apps dialog
			// The dialog is created through runOnUiThread, on the activity's UI thread, rather
			// than inside this touch handler.
			CCDirector.theApp.runOnUiThread(new MoreAppRunner(this));
			break;
			
		default:
			break;
		}
		
		return false;
	}
}
