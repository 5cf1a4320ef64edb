/*
 * Plays MainActivity through GameDriver from launch and checks the preferences seeded on a first
 * start, the daily reset of playCounts, the two roles of the back key, and how pause, resume, stop
 * and restart affect the game clock and sound. Game time moves only through game.idle, so
 * positions and scenes are checked at set seconds after launch. UIManager.soundEnabled is a static
 * flag that one test changes, so close restores it.
 */
package com.telsarel.suansuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.telsarel.suansuan.ui.layers.CalculateLayer;
import com.telsarel.suansuan.ui.layers.MainListLayer;
import com.telsarel.suansuan.ui.layers.OpeningLayer;
import com.telsarel.suansuan.ui.layers.UIManager;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** MainActivity's start, back key, pause and resume, played from the launch. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private GameDriver game;

    @After
    public void close()
    {
        // This restore runs even when an assertion fails while sound is still switched off.
        UIManager.soundEnabled = true;
        if (game != null)
        {
            game.close();
        }
    }

    @Test
    public void firstStartSeedsPlaysOpeningThenMainMap() throws Exception
    {
        game = new GameDriver();
        game.launch();
        SharedPreferences island = prefs("fileIsland");
        // The seed values: isFirstKey 10001, playCounts 3, and 0 for the record and prop counts.
        assertEquals(10001, island.getInt("isFirstKey", -1));
        assertEquals(3, island.getInt("playCounts", -1));
        for (String key : new String[] {"playRecordS", "playPropsTime", "playPropsLife", "playPropsAns"})
        {
            assertEquals(key, 0, island.getInt(key, -1));
        }
        assertEquals(10001, prefs("fileIslandChoise").getInt("isFirstKey", -1));
        // Seeded 0, then UpdateChance's first day stamps today.
        assertEquals(Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date())),
            prefs("fileIslandChoise").getLong("playRecordS", -1));

        // Clearing first means the later wasResourcePlayed sees only sounds played from this point
        // on.
        GameDriver.soundPool().clearPlayed();
        game.idle(0.5);
        assertTrue(game.layer() instanceof OpeningLayer);
        // The hand sprite's parent is the node that moves, so positions are read from it.
        CCNode bee = game.find("opening_beehand.png").getParent();
        float beeY = bee.getPosition().y;
        assertNull(game.find("mainlist_title.png"));
        game.idle(3);
        System.out.println("Opening at 3.5 s: bee y " + beeY + " -> " + bee.getPosition().y + ", title "
            + game.find("mainlist_title.png") + ", banner " + game.find("mainlist_title_cheng.png"));
        // By 3.5 s the bee has risen above y 800, and the title and banner are shown.
        assertTrue(bee.getPosition().y > 800);
        assertNotNull(game.find("mainlist_title.png"));
        assertNotNull(game.find("mainlist_title_cheng.png"));

        // Adding 6.5 s gives 10 s in all, the same span launchToMainMap idles.
        game.idle(6.5);
        assertTrue(game.layer() instanceof MainListLayer);
        assertTrue(GameDriver.soundPool().wasResourcePlayed(R.raw.background_music));
        // Touch is on: tapping the lake flies the bee there and opens its dialog.
        game.tap(game.find("mainlist_bg_lake.png"));
        game.idle(1.5);
        // The doubled ".png" is how toString names this sprite.
        System.out.println("Main map, lake tapped: " + game.find("mainlist_entrance_by_lake.png.png"));
        assertNotNull(game.find("mainlist_entrance_by_lake.png.png"));
    }

    @Test
    public void secondRunKeepsStoresAndTodaysCounts() throws Exception
    {
        game = new GameDriver();
        game.launchToMainMap();
        // These changed values show whether the second launch keeps stored counts or seeds them
        // again.
        prefs("fileIsland").edit().putInt("playCounts", 1).putInt("playPropsLife", 2).commit();
        long today = prefs("fileIslandChoise").getLong("playRecordS", 0);

        // launch clears the singletons but not the preferences, as a new process would.
        game.launchToMainMap();
        assertTrue(game.layer() instanceof MainListLayer);
        assertEquals(1, prefs("fileIsland").getInt("playCounts", -1));
        assertEquals(2, prefs("fileIsland").getInt("playPropsLife", -1));
        assertEquals(today, prefs("fileIslandChoise").getLong("playRecordS", 0));

        // A day later the plays are back at 3, once.
        prefs("fileIslandChoise").edit().putLong("playRecordS", today - 1).commit();
        // A stamp below today's yyyyMMdd number counts as an earlier day: this launch resets
        // playCounts to 3 and stamps today, leaving the prop counts alone.
        game.launch();
        assertEquals(3, prefs("fileIsland").getInt("playCounts", -1));
        assertEquals(today, prefs("fileIslandChoise").getLong("playRecordS", 0));
        assertEquals(2, prefs("fileIsland").getInt("playPropsLife", -1));
    }

    @Test
    public void backKeyReturnsToMapThenLeaves() throws Exception
    {
        game = new GameDriver();
        game.launchToMainMap();
        game.tap(game.find("mainlist_bg_lake.png"));
        game.idle(1.5);
        // The easy entrance in the lake dialog opens the quiz, CalculateLayer.
        game.tap(game.find("mainlist_entrance_by_lake_easy.png"));
        game.idle(1.5);
        assertTrue(game.layer() instanceof CalculateLayer);

        pressBack();
        game.idle(0.1);
        System.out.println("Back from the quiz: " + game.layer().getClass().getSimpleName());
        assertTrue(game.layer() instanceof MainListLayer);
        assertEquals(1, UIManager.getInstance().getSceneType());

        // The signature check already finished the activity; clear that to see the back key leave.
        shadowOf(game.activity).resetIsFinishing();
        // Comparing the same layer object after the second back press shows that the key left the
        // scene unchanged.
        CCNode map = game.layer();
        pressBack();
        game.idle(0.1);
        assertTrue(game.activity.isFinishing());
        assertTrue(map == game.layer());
    }

    @Test
    public void pauseStopsClockAndSoundResumeRestarts() throws Exception
    {
        game = new GameDriver();
        game.launch();
        game.idle(0.5);
        CCNode bee = game.find("opening_beehand.png").getParent();
        // While paused, one second of idling leaves the bee's y unchanged and lets no effect reach
        // the SoundPool.
        game.controller.pause();
        CGPoint at = bee.getPosition();
        game.idle(1);
        assertEquals(at.y, bee.getPosition().y, 0);
        assertFalse(playsEffect());
        game.controller.resume();
        assertTrue(playsEffect());
        game.idle(0.5);
        assertNotEquals(at.y, bee.getPosition().y, 0);

        // Sound switched off stays muted on resume.
        UIManager.soundEnabled = false;
        // A pause and resume with sound off must not turn sound back on; the cycle after it
        // restores sound for the steps that follow.
        game.controller.pause();
        game.controller.resume();
        assertFalse(playsEffect());
        UIManager.soundEnabled = true;
        game.controller.pause();
        game.controller.resume();

        // Stop and start: the map's buttons still answer a tap once.
        game.idle(10);
        // The calls follow the lifecycle order. A count above one after a single tap would mean
        // the tap was handled more than once.
        game.controller.pause().stop();
        game.controller.restart().resume();
        game.tap(game.find("mainlist_bg_lake.png"));
        game.idle(1.5);
        int dialogs = game.findAll("mainlist_entrance_by_lake.png.png").size();
        System.out.println("After stop and start, lake dialogs after one tap: " + dialogs);
        assertEquals(1, dialogs);
    }

    private void pressBack()
    {
        // A full press sends down and then up.
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Whether a click effect reaches the SoundPool now. */
    private boolean playsEffect() throws Exception
    {
        GameDriver.soundPool().clearPlayed();
        SoundEngine.sharedEngine().playEffect(game.activity, R.raw.click_back);
        return GameDriver.soundPool().wasResourcePlayed(R.raw.click_back);
    }

    private static SharedPreferences prefs(String name)
    {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
