/*
 * Opens the About, Help and More screens and ModeListLayer directly, through UIManager and their
 * own handlers, and checks that each returns to the main map. goBack asserts that a back button
 * sits in a CCMenu, taps it, and then expects MainListLayer with scene type 1. The More checks
 * read started intents from Robolectric's shadow of the application, where getNextStartedActivity
 * removes each intent it returns, so a later null means no further activity was started.
 */
package com.telsarel.suansuan.ui.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telsarel.suansuan.GameDriver;
import com.telsarel.suansuan.beans.TransportDate;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The screens UIManager opens that nothing in the game calls: About, Help, More; and ModeListLayer. */
@RunWith(RobolectricTestRunner.class)
public class UIManagerTest
{
    private GameDriver game;

    @After
    public void close()
    {
        if (game != null)
        {
            game.close();
        }
    }

    @Test
    public void aboutHelpAndMoreOpenAndGoBack() throws Exception
    {
        game = new GameDriver();
        game.launchToMainMap();

        UIManager.getInstance().gotoAboutScene();
        game.idle(0.1);
        assertTrue(game.layer() instanceof AboutLayer);
        assertNotNull(game.find("about_bg.png"));
        // The back button is the first item of the layer's second child; About and Help use the
        // same path.
        goBack(game.layer().getChildren().get(1).getChildren().get(0));

        UIManager.getInstance().gotoHelpScene();
        game.idle(0.1);
        assertTrue(game.layer() instanceof HelpLayer);
        assertNotNull(game.find("help_bg.png"));
        goBack(game.layer().getChildren().get(1).getChildren().get(0));

        UIManager.getInstance().gotoMoreScene();
        game.idle(0.1);
        assertTrue(game.layer() instanceof MoreLayer);
        assertNotNull(game.find("more_bg.png"));
        // The first link starts an ACTION_VIEW intent carrying FLAG_ACTIVITY_NEW_TASK. The mask in
        // the check ignores any other flags.
        game.tap(MoreLayer.menuItems[0]);
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("More, first link: " + first + " flags 0x" + Integer.toHexString(first.getFlags()));
        assertEquals(Intent.ACTION_VIEW, first.getAction());
        assertTrue(first.getDataString().contains("id=com.example.babydraw_1280x800"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, first.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Once one link has opened, further taps on either link start nothing while this More
        // screen stays shown.
        game.tap(MoreLayer.menuItems[0]);
        game.tap(MoreLayer.menuItems[1]);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        goBack(MoreLayer.menuItems[2]);

        // Shown again, the other link opens once.
        UIManager.getInstance().gotoMoreScene();
        game.idle(0.1);
        game.tap(MoreLayer.menuItems[1]);
        game.tap(MoreLayer.menuItems[1]);
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("More shown again, second link: " + second);
        assertTrue(second.getDataString().contains("id=com.example.babypaint1280x800"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void modeListOpensSnowMountainQuizAndGoesBack() throws Exception
    {
        game = new GameDriver();
        game.launchToMainMap();
        // Nothing in the game builds ModeListLayer: built the one way its code allows (level 0).
        ModeListLayer modes = new ModeListLayer();
        modes.onNomalMenuItemTouch(null);
        game.idle(0.1);
        assertTrue(game.layer() instanceof CalculateLayer);
        // CalculateLayer keeps its TransportDate in the private field data, which is read here by
        // reflection.
        Field field = CalculateLayer.class.getDeclaredField("data");
        field.setAccessible(true);
        TransportDate date = (TransportDate) field.get(game.layer());
        System.out.println("onNomalMenuItemTouch: TransportDate(" + date.getId() + ", "
            + date.getDifficulty() + ", " + date.getRank() + "), background "
            + game.find("mainlist_snowmountain_bg.png"));
        // The normal item opens id 0, difficulty 1 and rank 0 on the snow-mountain background.
        assertEquals(0, date.getId());
        assertEquals(1, date.getDifficulty());
        assertEquals(0, date.getRank());
        assertNotNull(game.find("mainlist_snowmountain_bg.png"));
        // Back returns to the main map, with scene type 1.
        modes.onBackBtnTouch(null);
        game.idle(0.1);
        assertTrue(game.layer() instanceof MainListLayer);
        assertEquals(1, UIManager.getInstance().getSceneType());
    }

    /** Taps a screen's back button: the main map comes back. */
    private void goBack(CCNode backButton)
    {
        // The node must be an item inside a CCMenu before it is tapped.
        assertTrue(backButton.getParent() instanceof CCMenu);
        game.tap(backButton);
        game.idle(0.1);
        assertTrue(game.layer() instanceof MainListLayer);
        assertEquals(1, UIManager.getInstance().getSceneType());
    }
}
