/*
 * Plays the island checkpoints through GameDriver, checking lives, the running record, the best
 * stored under playRecordS, the pass and finish dialogs and the three props. Each test starts with
 * challenge, which stores the best record, seeds the prop counts, steps the level chooser down and
 * taps challenge, leaving layer on the new CheckPointsLayer. Answers go through answer, which
 * solves the shown label and taps the right option or the next one, then idles 2.5 s. When a
 * checkpoint moves on, tests re-read layer from game.layer().
 */
package com.telsarel.suansuan.ui.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telsarel.suansuan.GameDriver;

import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Checkpoint play and the props, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CheckPointsLayerTest
{
    private GameDriver game;
    /**
     * Reassigned whenever passing a checkpoint replaces the layer with a fresh CheckPointsLayer.
     */
    private CheckPointsLayer layer;

    @Test
    public void checkpointPlay() throws Exception
    {
        challenge(0, 0, 0, 0, 0);
        System.out.println("Question " + question() + " options " + options());
        answer(false);
        // A wrong answer costs one of three lives and leaves the record at 0.
        assertEquals(2, layer.lifeCount);
        assertEquals(0, layer.playerRecord);
        float beeX = bee(0).getPosition().x;
        answer(true);
        assertEquals(1, layer.playerRecord);
        assertTrue(bee(0).getPosition().x > beeX);
        answer(true);
        assertEquals(2, layer.playerRecord);
        // Only checks a bee of set 1 is now on the layer; bee throws otherwise.
        bee(1);
        for (int i = 0; i < 8; i++)
        {
            answer(true);
        }
        String digits = "";
        for (CCNode child : layer.dialogLayer.getChildren())
        {
            digits += child instanceof CCLabelAtlas ? GameDriver.text(child) : "";
        }
        System.out.println("Ten right: pass dialog " + layer.dialogLayer.getVisible() + " record "
            + digits + ", best stored " + layer.prefs.getInt("playRecordS"));
        assertTrue(layer.dialogLayer.getVisible());
        assertEquals("10", digits);
        assertEquals(10, layer.prefs.getInt("playRecordS"));

        CheckPointsLayer passed = layer;
        game.tap(game.find("diy_clear_sure.png"));
        game.idle(1.5);
        layer = (CheckPointsLayer) game.layer();
        assertNotSame(passed, layer);
        // The record carries into the next checkpoint, so one more right answer makes 11, which
        // leaving stores as the best.
        assertEquals(10, layer.playerRecord);
        answer(true);
        game.tap(game.find("back_btn.png"));
        game.idle(0.5);
        MainListLayer main = (MainListLayer) game.layer();
        assertEquals(11, main.preferences.getInt("playRecordS"));
        assertNotNull(game.find("island_life_big.png"));
        game.idle(4);
        int icons = 0;
        for (CCNode icon : main.entranceDialog.playCountSprites)
        {
            icons += icon.getVisible() ? 1 : 0;
        }
        System.out.println("Back: best stored " + main.preferences.getInt("playRecordS")
            + ", island dialog with " + icons + " play icons after the bubble popped");
        assertEquals(2, icons);
        assertNull(game.find("island_life_big.png"));
        // The dialog takes taps again: the chooser goes down.
        game.tap(main.choiseLayerButton.getChildren().get(1));
        assertEquals(10, main.choiseLayerButton.getValue());
    }

    @Test
    public void livesOutStoresBestAndTimeoutCostsLife() throws Exception
    {
        // Level 5 has a 15 s limit; the challenge took 1.5 s of it.
        challenge(5, 0, 0, 0, 0);
        // 1.5 + 12 s is still inside the 15 s limit; 2 more seconds cross it and one life goes.
        game.idle(12);
        assertEquals(3, layer.lifeCount);
        game.idle(2);
        assertEquals(2, layer.lifeCount);
        assertEquals(5, layer.playerRecord);
        assertTrue(layer.timerSprite.getVisible());
        answer(true);
        // Two wrong answers take lives from 2 to 0, ending play on the main map and storing record
        // 6, which beats the earlier best 5.
        answer(false);
        answer(false);
        System.out.println("Lives out at record 6: " + game.layer().getClass().getSimpleName()
            + ", best stored " + layer.prefs.getInt("playRecordS"));
        assertTrue(game.layer() instanceof MainListLayer);
        assertEquals(6, layer.prefs.getInt("playRecordS"));
    }

    @Test
    public void tenRightWithoutNewBestGoesStraightOn() throws Exception
    {
        // Level 9 needs one right answer to end the checkpoint at 10, the stored best.
        challenge(10, 1, 0, 0, 0);
        CheckPointsLayer first = layer;
        answer(true);
        layer = (CheckPointsLayer) game.layer();
        System.out.println("Record 10 at best 10: pass dialog " + first.dialogLayer.getVisible()
            + ", next checkpoint at " + layer.playerRecord);
        assertNotSame(first, layer);
        // A record equal to the stored best rather than above it skips the pass dialog and moves
        // straight to a new layer.
        assertFalse(first.dialogLayer.getVisible());
        assertEquals(10, layer.playerRecord);
        assertEquals(10, layer.prefs.getInt("playRecordS"));
    }

    @Test
    public void lastLevelShowsFinishAndStores99() throws Exception
    {
        // A best of 90 starts the record at 90, so ten right answers reach 100.
        challenge(90, 0, 0, 0, 0);
        for (int i = 0; i < 10; i++)
        {
            answer(true);
        }
        System.out.println("Record 100: " + game.find("mainlist_entrance_pass_finish_tip.png"));
        assertEquals(100, layer.playerRecord);
        assertNotNull(game.find("mainlist_entrance_pass_finish_tip.png"));
        // The finish is stored at once, capped at 99, whichever way the dialog is left.
        assertEquals(99, layer.prefs.getInt("playRecordS"));
        game.tap(game.find("diy_clear_sure.png"));
        game.idle(1.5);
        assertTrue(game.layer() instanceof MainListLayer);
        assertEquals(99, layer.prefs.getInt("playRecordS"));
    }

    @Test
    public void props() throws Exception
    {
        challenge(5, 0, 1, 1, 2);
        // The answer prop 0.3 s before the timeout: the next question's options stand upright.
        game.idle(13.2);
        game.tap(game.find("playerPropsAnsBtn.png"));
        game.idle(1.3);
        String shown = "";
        for (CCNode button : CheckPointsLayer.answerButtons)
        {
            shown += " y " + button.getPosition().y + " at " + button.getRotation() + " degrees;";
        }
        System.out.println("After a timeout 0.3 s after the answer prop:" + shown);
        assertEquals(2, layer.lifeCount);
        assertEquals(" y 0.0 at 0.0 degrees;".repeat(3), shown);
        // Ten seconds into the new question the time prop restarts the countdown, so 10 s more
        // costs nothing while the next 5.5 s (15.5 s since the restart) costs a life.
        game.idle(10);
        game.tap(game.find("playPropsTimeBtn.png"));
        game.idle(10);
        assertEquals(2, layer.lifeCount);
        game.idle(5.5);
        assertEquals(1, layer.lifeCount);
        game.tap(game.find("playPropsLifeBtn.png"));
        // The life prop gives the life back at once, with no wait.
        assertEquals(2, layer.lifeCount);
        int right = right();
        game.tap(game.find("playerPropsAnsBtn.png"));
        game.idle(1);
        int dropped = -1;
        for (int i = 0; i < 3; i++)
        {
            CCNode button = CheckPointsLayer.answerButtons[i];
            // A dropped option sits exactly its own height below y 0.
            if (button.getPosition().y == -button.getContentSize().height)
            {
                dropped = i;
            }
        }
        System.out.println("Props: time restarted the countdown, life back to " + layer.lifeCount
            + ", answer prop dropped option " + dropped + " (right is " + right + "), labels "
            + propLabels() + ", stored " + stored());
        // The option dropped must be a wrong one, not the right one.
        assertTrue(dropped != -1 && dropped != right);
        // Each label shows * and its count; each prop was used once, so all read 0, as do the
        // stored counts.
        assertEquals("*0*0*0", propLabels());
        assertEquals("000", stored());
    }

    @Test
    public void propsWorkOnlyWhenAllowed() throws Exception
    {
        // Level 0 has no timer; lives are full; no answer prop is left.
        challenge(0, 0, 1, 1, 0);
        game.tap(game.find("playPropsTimeBtn.png"));
        game.tap(game.find("playPropsLifeBtn.png"));
        game.tap(game.find("playerPropsAnsBtn.png"));
        game.idle(1);
        for (int i = 0; i < 3; i++)
        {
            // Props that may not be used change nothing: no option moves, lives stay 3 and the
            // counts stay 1, 1, 0.
            assertEquals(0, CheckPointsLayer.answerButtons[i].getPosition().y, 0);
        }
        assertEquals(3, layer.lifeCount);
        assertEquals("*1*1*0", propLabels());
        assertEquals("110", stored());
    }

    /** Stores the best record and the props, opens the island, goes down levels and challenges. */
    private void challenge(int best, int down, int time, int life, int ans) throws Exception
    {
        // The best record is stored before launch; the props go in through main.preferences after
        // launch but before the island opens.
        IslandDialogTest.store(3, best);
        game = new GameDriver();
        game.launchToMainMap();
        MainListLayer main = (MainListLayer) game.layer();
        main.preferences.putInt("playPropsTime", time);
        main.preferences.putInt("playPropsLife", life);
        main.preferences.putInt("playPropsAns", ans);
        game.tap(game.find("mainlist_bg_island.png"));
        game.idle(1.5);
        for (int i = 0; i < down; i++)
        {
            game.tap(main.choiseLayerButton.getChildren().get(1));
            // Each tap lowers the chooser by one level, with 0.3 s to settle.
            game.idle(0.3);
        }
        game.tap(game.find("challenge_btn.png"));
        game.idle(1.5);
        layer = (CheckPointsLayer) game.layer();
    }

    /** The question label's text, e.g. "7+2=". */
    private String question()
    {
        for (CCNode child : layer.getChildren())
        {
            if (child instanceof CCLabelAtlas && GameDriver.text(child).endsWith("="))
            {
                return GameDriver.text(child);
            }
        }
        return null;
    }

    private String options()
    {
        String shown = "";
        for (CCNode button : CheckPointsLayer.answerButtons)
        {
            shown += " " + GameDriver.text(button.getChildren().get(0));
        }
        return shown.trim();
    }

    /** The index of the option that answers the question shown. */
    private int right()
    {
        // Splits before and after each operator sign, so "12*3" becomes "12", "*", "3".
        String[] sum = question().replace("=", "").split("(?=[-+*/])|(?<=[-+*/])");
        int a = Integer.parseInt(sum[0]);
        int b = Integer.parseInt(sum[2]);
        int result = sum[1].equals("+") ? a + b : sum[1].equals("-") ? a - b
            : sum[1].equals("*") ? a * b : a / b;
        // Options are compared as text, so the label must match the value's decimal form exactly;
        // no match gives -1.
        return Arrays.asList(options().split(" ")).indexOf(String.valueOf(result));
    }

    /** Taps the right option or a wrong one and plays until the next question or screen. */
    private void answer(boolean right)
    {
        int index = right();
        // A wrong answer taps the option after the right one, wrapping from 2 to 0.
        game.tap(CheckPointsLayer.answerButtons[right ? index : (index + 1) % 3]);
        game.idle(2.5);
    }

    private CCNode bee(int set)
    {
        for (CCNode child : layer.getChildren())
        {
            if (child.toString().startsWith("sprite beew_" + set))
            {
                return child;
            }
        }
        throw new AssertionError("no bee of set " + set);
    }

    private String propLabels()
    {
        return GameDriver.text(CheckPointsLayer.propLabels[0])
            + GameDriver.text(CheckPointsLayer.propLabels[1])
            + GameDriver.text(CheckPointsLayer.propLabels[2]);
    }

    private String stored()
    {
        // Digits in time, life, answer order, the same order as propLabels.
        return "" + layer.prefs.getInt("playPropsTime") + layer.prefs.getInt("playPropsLife")
            + layer.prefs.getInt("playPropsAns");
    }

    @After
    public void close()
    {
        if (game != null)
        {
            game.close();
        }
    }
}
