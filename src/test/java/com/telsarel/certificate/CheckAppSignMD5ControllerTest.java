/*
 * Launches the game under Robolectric, idles a tenth of a second, then checks that the signature
 * check has finished the activity while the opening layer is still the current layer.
 */
package com.telsarel.certificate;

import static org.junit.Assert.assertTrue;

import com.telsarel.suansuan.GameDriver;
import com.telsarel.suansuan.ui.layers.OpeningLayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signature check at start: no signature here matches, so it finishes MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class CheckAppSignMD5ControllerTest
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
    public void refusesAndGameRunsOnBehind() throws Exception
    {
        game = new GameDriver();
        game.launch();
        game.idle(0.1);
        System.out.println("After onCreate, finishing: " + game.activity.isFinishing()
            + ", running behind it: " + game.layer().getClass().getSimpleName());
        // Finishing only marks the activity; the game keeps running behind it, as the next
        // assertion shows.
        assertTrue(game.activity.isFinishing());
        assertTrue(game.layer() instanceof OpeningLayer);
    }
}
