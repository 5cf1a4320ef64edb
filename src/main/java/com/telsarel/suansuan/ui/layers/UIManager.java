/*
 * Switches between screens. One shared instance, reached through getInstance, replaces the
 * director's running scene with a new layer wrapped in its own scene, usually behind a one-second
 * fade. Each goto method also records a scene kind in sceneType: 1 for the main list of type 1 or
 * 3, the direct return and the opening scene, and 2 for every other screen. The static base size,
 * assigned from outside, gives the scale that layers apply to their 1280 by 800 design.
 */
package com.telsarel.suansuan.ui.layers;

import android.widget.RelativeLayout;

import com.telsarel.suansuan.beans.TransportDate;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.ccColor3B;

public class UIManager {
    /**
     * Must be assigned before any layer is built, since the scale getters divide it by the design
     * size and return 0 while it is unset.
     */
    public static float baseWidth;
    public static float baseHeight;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static UIManager instance = new UIManager();
    public static boolean soundEnabled = true;
    private RelativeLayout overlay;

    // Kind of the current scene as returned by getSceneType(); -1 until a scene is shown
    private int sceneType = -1;

    public static UIManager getInstance() {
        return instance;
    }

    /**
     * A 1920-wide screen gives 1.5.
     */
    public static float getScaleX() {
        return baseWidth / 1280;
    }

    public static float getScaleY() {
        return baseHeight / 800;
    }

    /**
     * The layer is added to a new scene at z 0 with tag 0.
     */
    public CCScene wrapInScene(CCLayer layer) {
        CCScene scene = CCScene.node();
        scene.addChild(layer, 0, 0);
        return scene;
    }

    /**
     * Type 3 builds a type-1 main list but fades through white; every type other than 1 and 3
     * records kind 2.
     */
    public void gotoMainList(int type) {
        if (type == 1) {
            sceneType = 1;
            CCDirector.sharedDirector().replaceScene(
                CCFadeTransition.transition(1.0f, wrapInScene(new MainListLayer(type))));
        } else if (type == 3) {
            sceneType = 1;
            CCDirector.sharedDirector().replaceScene(
                CCFadeTransition.transition(1.0f, wrapInScene(new MainListLayer(1)), ccColor3B.ccWHITE));
        } else {
            sceneType = 2;
            CCDirector.sharedDirector().replaceScene(
                CCFadeTransition.transition(1.0f, wrapInScene(new MainListLayer(type))));
        }
    }

    public void gotoCheckPoints(int mode, int operatorType) {
        sceneType = 2;
        CCDirector.sharedDirector().replaceScene(
            CCFadeTransition.transition(1.0f, wrapInScene(new CheckPointsLayer(mode, operatorType))));
    }

    /**
     * Uses the same branches as gotoMainList, except that type 1 also passes resultContinue; type
     * 3 and the other types ignore the flag.
     */
    public void gotoMainListFlagged(int type, boolean resultContinue) {
        if (type == 1) {
            sceneType = 1;
            CCDirector.sharedDirector().replaceScene(
                CCFadeTransition.transition(1.0f, wrapInScene(new MainListLayer(type, resultContinue))));
        } else if (type == 3) {
            sceneType = 1;
            CCDirector.sharedDirector().replaceScene(
                CCFadeTransition.transition(1.0f, wrapInScene(new MainListLayer(1)), ccColor3B.ccWHITE));
        } else {
            sceneType = 2;
            CCDirector.sharedDirector().replaceScene(
                CCFadeTransition.transition(1.0f, wrapInScene(new MainListLayer(type))));
        }
    }

    public void setOverlay(RelativeLayout layout) {
        overlay = layout;
    }
    
    public void gotoResult(TransportDate transportDate, String sceneKey) {
        sceneType = 2;
        CCDirector.sharedDirector()
            .replaceScene(
                CCFadeTransition.transition(1.0f,
                    wrapInScene(new ResultLayer(transportDate, sceneKey))));
    }

    public void gotoDiv(String prefsName) {
        sceneType = 2;
        CCDirector.sharedDirector().replaceScene(
            CCFadeTransition.transition(1.0f, wrapInScene(new DivLayer(prefsName))));
    }
    
    public int getSceneType(){
        return sceneType;
    }

    public void gotoCalculate(TransportDate transportDate, String sceneKey) {
        sceneType = 2;
        CCDirector.sharedDirector().replaceScene(
            CCFadeTransition.transition(1.0f,
                wrapInScene(new CalculateLayer(transportDate, sceneKey))));
    }

    public void gotoAboutScene() {
        sceneType =2;
        CCDirector.sharedDirector().replaceScene(
            CCFadeTransition.transition(1.0f, wrapInScene(new AboutLayer())));
    }

    /**
     * Replaces the current scene with the main list without a transition.
     * */
    public void gotoBackMainScene() {
        sceneType = 1;
        CCDirector.sharedDirector().replaceScene(wrapInScene(new MainListLayer(1)));
    }

    public void gotoHelpScene() {
        sceneType = 2;
        CCDirector.sharedDirector().replaceScene(
            CCFadeTransition.transition(1.0f, wrapInScene(new HelpLayer())));
    }

    public void gotoMoreScene() {
        sceneType = 2;
        CCDirector.sharedDirector().replaceScene(
            CCFadeTransition.transition(1.0f, wrapInScene(new MoreLayer())));
    }

    /**
     * Uses runWithScene instead of replaceScene, so it starts the director with its first scene,
     * which the goto methods then replace.
     */
    public void runOpeningSceneFirst() {
        sceneType = 1;
        CCDirector.sharedDirector().runWithScene(wrapInScene(new OpeningLayer()));
    }

}
