package com.telsarel.certificate;

import static org.junit.Assert.assertTrue;

import com.telsarel.suansuan.GameDriver;
import com.telsarel.suansuan.ui.layers.MainListLayer;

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
        System.out.println("After onCreate, finishing: " + game.activity.isFinishing());
        assertTrue(game.activity.isFinishing());
        game.idle(10);
        System.out.println("Behind it after 10 s: " + game.layer().getClass().getSimpleName());
        assertTrue(game.layer() instanceof MainListLayer);
    }
}
