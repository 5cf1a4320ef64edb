package com.telsarel.suansuan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.telsarel.suansuan.ui.layers.MainListLayer;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInServer;

/**
 * The host's part of the start: the stand-in server up, the game's own settings pointed at it,
 * MainActivity launched and the game clock run through the opening; then it prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest
{
    private StandInServer server;

    @Test
    public void startShowsMainMap() throws Exception
    {
        server = StandInServer.start(0);
        String address = "127.0.0.1:" + server.port();
        RuntimeEnvironment.getApplication()
            .getSharedPreferences("cn.telsarel.suansuan1280", Context.MODE_PRIVATE)
            .edit().putString("_key_current_ip", address).commit();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The check-in runs on its own thread, in real time.
        for (int i = 0; i < 100 && server.lastCheckIn() == null; i++)
        {
            Thread.sleep(100);
        }

        CCNode layer = CCDirector.sharedDirector().getRunningScene().getChild(0);
        System.out.println("Running layer: " + layer.getClass().getSimpleName());
        print(layer, "  ");
        System.out.println("Check-in received: " + server.lastCheckIn());

        assertTrue(layer instanceof MainListLayer);
        assertNotNull(server.lastCheckIn());
    }

    @After
    public void stopServer()
    {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null)
        {
            server.stop();
        }
    }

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
