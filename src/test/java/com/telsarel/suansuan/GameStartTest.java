/*
 * Launches through GameDriver, plays the opening to the main map, prints each visible sprite and
 * label, and checks that the layer is MainListLayer and that the server received a check-in.
 */
package com.telsarel.suansuan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telsarel.suansuan.ui.layers.MainListLayer;

import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: GameDriver does the host's part (the stand-in server, the game's settings pointed at
 * it, MainActivity launched); the game clock runs through the opening, then the screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest
{
    private GameDriver game;

    @Test
    public void startShowsMainMap() throws Exception
    {
        game = new GameDriver();
        game.launchToMainMap();
        // The check-in runs on PostThread threads, so lastCheckIn is read only after they have
        // ended.
        game.awaitCheckIn();

        CCNode layer = game.layer();
        System.out.println("Running layer: " + layer.getClass().getSimpleName());
        print(layer, "  ");
        System.out.println("Check-in received: " + game.server.lastCheckIn());

        assertTrue(layer instanceof MainListLayer);
        assertNotNull(game.server.lastCheckIn());
    }

    @After
    public void close()
    {
        // game stays null when the GameDriver constructor throws.
        if (game != null)
        {
            game.close();
        }
    }

    /**
     * Depth-first over visible nodes only, so a hidden node's whole subtree is left out; the
     * indent grows by two spaces per level.
     */
    private static void print(CCNode node, String indent)
    {
        for (CCNode child : node.getChildren())
        {
            if (!child.getVisible())
            {
                continue;
            }
            if (child instanceof CCSprite || child instanceof CCLabelAtlas)
            {
                System.out.println(indent + child);
            }
            print(child, indent + "  ");
        }
    }
}
