/*
 * Drives the island dialog end to end under Robolectric. Each test seeds the island preferences
 * through store, launches the game with GameDriver, taps the island on the main map, and then
 * reads the dialog's play-count icons and the level chooser's two digit labels. The chooser is
 * main.choiseLayerButton, and arrow and digits rely on its children coming in this order: up
 * arrow, down arrow, tens digit, units digit. Each test builds its own GameDriver, and close shuts
 * it down after every test.
 */
package com.telsarel.suansuan.ui.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.telsarel.suansuan.GameDriver;
import com.telsarel.suansuan.ui.nodes.ChoiseLayerButton;

import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The island dialog, its level chooser and the challenge button. */
@RunWith(RobolectricTestRunner.class)
public class IslandDialogTest
{
    /**
     * Set by openIsland in each test; it stays null if a test fails before that, which close
     * checks for.
     */
    private GameDriver game;
    private MainListLayer main;

    @Test
    public void challengeOpensCheckpointAtChosenLevel() throws Exception
    {
        // With two plays left and a best of 12, the dialog should show two visible play icons and
        // the chooser should start at the best, reading "12".
        openIsland(2, 12);
        int icons = 0;
        for (CCNode icon : main.entranceDialog.playCountSprites)
        {
            icons += icon.getVisible() ? 1 : 0;
        }
        System.out.println("Island dialog: " + icons + " play icons, level " + digits());
        assertSame(main, main.entranceDialog.getParent());
        assertEquals(2, icons);
        assertEquals("12", digits());

        // One tap down moves the chooser from 12 to 11. The checkpoint then opens at level 11 with
        // three lives, and starting it spends a play, leaving 2 - 1 = 1 in the preferences.
        tapArrow(1);
        game.tap(game.find("challenge_btn.png"));
        // Gives the checkpoint layer 1.5 s of game time to replace the main layer before the cast.
        game.idle(1.5);
        CheckPointsLayer checkpoint = (CheckPointsLayer) game.layer();
        System.out.println("Challenge: level " + checkpoint.playerRecord + ", lives "
            + checkpoint.lifeCount + ", plays left " + checkpoint.prefs.getInt("playCounts"));
        assertEquals(11, checkpoint.playerRecord);
        assertEquals(3, checkpoint.lifeCount);
        assertEquals(1, checkpoint.prefs.getInt("playCounts"));
    }

    @Test
    public void challengeWithNoPlaysLeftShowsOverTip() throws Exception
    {
        // No plays left and a best of 0.
        openIsland(0, 0);
        // At a best record of 0 the chooser shows no arrows.
        assertFalse(main.choiseLayerButton.getChildren().get(0).getVisible());
        assertFalse(main.choiseLayerButton.getChildren().get(1).getVisible());

        CCNode challenge = game.find("challenge_btn.png");
        // The first tap adds the over tip to the main layer. A second tap while the tip is shown
        // keeps the same tip instead of adding another.
        game.tap(challenge);
        CCNode tip = main.overDialog;
        assertSame(main, tip.getParent());
        game.tap(challenge);
        assertSame(tip, main.overDialog);
        // After 2 s the tip has removed itself, so the next tap builds a new one. The main layer
        // stays current and playCounts stays at 0 throughout.
        game.idle(2);
        System.out.println("Over tip after 2 s: " + (tip.getParent() == null ? "gone" : "shown"));
        assertNull(tip.getParent());
        game.tap(challenge);
        assertNotSame(tip, main.overDialog);
        assertSame(main, game.layer());
        assertEquals(0, main.preferences.getInt("playCounts"));
    }

    @Test
    public void levelChooserStaysBetweenZeroAndBest() throws Exception
    {
        openIsland(3, 10);
        // Up at the best does nothing, so the chooser stays at 10.
        tapArrow(0);
        assertEquals("10", digits());
        tapArrow(1);
        assertEquals("09", digits());
        // Nine more downs from 09 reach 00, where the down arrow hides and the up arrow stays
        // shown.
        for (int i = 0; i < 9; i++)
        {
            tapArrow(1);
        }
        assertEquals("00", digits());
        assertTrue(arrow(0).getVisible());
        assertFalse(arrow(1).getVisible());
        // One step up from 00 shows the down arrow again. Ten more ups stop at the best, 10, and
        // getValue agrees with the digits.
        tapArrow(0);
        System.out.println("Up after 0: " + digits() + ", down arrow shown " + arrow(1).getVisible());
        assertTrue(arrow(1).getVisible());
        for (int i = 0; i < 10; i++)
        {
            tapArrow(0);
        }
        assertEquals("10", digits());
        assertEquals(10, main.choiseLayerButton.getValue());
        // A chooser that starts at 0 below a best of 10 shows up, not down.
        ChoiseLayerButton fromZero = new ChoiseLayerButton(10, 0);
        assertTrue(fromZero.getChildren().get(0).getVisible());
        assertFalse(fromZero.getChildren().get(1).getVisible());
    }

    /** Stores what a returning player has today, then flies the bee to the island. */
    private void openIsland(int playCounts, int best) throws Exception
    {
        // The preferences are written before the GameDriver is built, so they are already in place
        // when the game launches.
        store(playCounts, best);
        game = new GameDriver();
        game.launchToMainMap();
        game.tap(game.find("mainlist_bg_island.png"));
        // Gives the bee 1.5 s of game time to fly to the island and the dialog to open.
        game.idle(1.5);
        main = (MainListLayer) game.layer();
    }

    static void store(int playCounts, int best)
    {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor island =
            app.getSharedPreferences("fileIsland", Context.MODE_PRIVATE).edit();
        // fileIsland holds the play count, and the best record under "playRecordS". Both files get
        // the same isFirstKey value.
        island.putInt("isFirstKey", 10001).putInt("playCounts", playCounts)
            .putInt("playRecordS", best).commit();
        // fileIslandChoise stores the current date as a yyyyMMdd string parsed to a long, so the
        // saved day is the day the test runs.
        app.getSharedPreferences("fileIslandChoise", Context.MODE_PRIVATE).edit()
            .putInt("isFirstKey", 10001)
            .putLong("playRecordS", Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date())))
            .commit();
    }

    private CCNode arrow(int index)
    {
        return main.choiseLayerButton.getChildren().get(index);
    }

    /** Taps the up (0) or down (1) arrow and lets the digits jump. */
    private void tapArrow(int index)
    {
        game.tap(arrow(index));
        // The 0.3 s idle lets the digit change finish before digits reads the labels.
        game.idle(0.3);
    }

    /**
     * Joins the tens label and the units label, so level 9 reads "09".
     */
    private String digits()
    {
        return GameDriver.text(arrow(2)) + GameDriver.text(arrow(3));
    }

    /**
     * Guarded because openIsland may throw before game is assigned.
     */
    @After
    public void close()
    {
        if (game != null)
        {
            game.close();
        }
    }
}
