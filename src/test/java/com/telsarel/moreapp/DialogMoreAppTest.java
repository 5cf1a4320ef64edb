/*
 * Robolectric tests of the more-apps flow, driven through GameDriver and the MoreAppHost helpers.
 * One sends an icon download to a loopback socket that cuts the body short and checks that no
 * cache file is left. The other taps the deer, holds the icon download with the HttpManager class
 * lock, then checks the row and the intents a tapped app starts before and after BabyTing is
 * installed.
 */
package com.telsarel.moreapp;

import static com.telsarel.moreapp.MoreAppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telsarel.moreapp.resloader.ResLoaderRunnable;
import com.telsarel.moreapp.resloader.ResLoaderUtil;
import com.telsarel.moreapp.resloader.ResTask;
import com.telsarel.suansuan.GameDriver;

import org.cocos2d.nodes.ButtonSprite;
import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class DialogMoreAppTest
{
    private GameDriver game;

    @After
    public void close()
    {
        game.close();
    }

    /** An icon download that the connection drops part way leaves no cached icon. */
    @Test
    public void droppedIconDownloadIsNotCached() throws Exception
    {
        game = new GameDriver();
        HttpManager.getInstance().init(app());
        ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket s = dropping.accept())
            {
                s.getInputStream().read(new byte[4096]);
                // Promises 5000 bytes but sends 1000, then after 500 ms a zero linger makes the
                // close reset the connection, so the reader sees it drop mid-body.
                s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: 5000\r\n\r\n" + "x".repeat(1000)).getBytes());
                Thread.sleep(500);
                s.setSoLinger(true, 0);
            }
            catch (Exception e)
            {
            }
        }).start();
        // Points the proxy port at the dropping socket, so a request sent through the proxy
        // reaches it.
        System.setProperty("http.proxyPort", String.valueOf(dropping.getLocalPort()));
        String url = "http://files.example/BabyTingPicAudio/MoreApp/dropped.png";
        try
        {
            new ResLoaderRunnable(null).downloadResource(new ResTask(url));
            // fail throws an AssertionError, which the IOException catch does not take, so a
            // download that returns normally fails the test.
            fail();
        }
        catch (IOException e)
        {
            System.out.println("icon download dropped: " + e);
        }
        dropping.close();
        assertFalse(new File(ResLoaderUtil.getCacheDir() + ResLoaderUtil.buildCacheFileName(url)).exists());
    }

    /** A walking deer opens the list; the icon follows the cache; a tapped app opens 350 ms later. */
    @Test
    public void deerOpensMoreAppsAndAppOpens() throws Exception
    {
        game = new GameDriver();
        game.launchToMainMap();
        // Without a fetched config in the preferences the list would be empty.
        waitFor(game, () -> cfg().contains("CfgStr"));

        // HttpBase first asks HttpManager.getInstance() (synchronized) about the network: holding its
        // lock keeps the icon download waiting.
        synchronized (HttpManager.class)
        {
            game.tap(deer());
            // While the download waits, the row's drawable is made from the moreapp_logo resource.
            int id = shadowOf(icon().getDrawable()).getCreatedFromResId();
            System.out.println("icon before the cache: " + app().getResources().getResourceEntryName(id));
            assertEquals(R.drawable.moreapp_logo, id);
        }
        // -1 means the drawable no longer comes from a resource: the cached icon has replaced the
        // placeholder.
        waitFor(game, () -> shadowOf(icon().getDrawable()).getCreatedFromResId() == -1);
        String row = list().getCount() + " app(s): " + text(R.id.moreapp_item_name) + " / " + text(R.id.moreapp_item_desc);
        System.out.println("more apps: " + row + ", icon " + icon().getDrawable());
        assertEquals("1 app(s): BabyTing / Stories and songs for little children", row);

        tapApp();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Nothing is started 0.3 s after the tap and an intent is by 0.4 s, which brackets the 350
        // ms delay.
        game.idle(0.3);
        assertNull(shadowOf(app()).getNextStartedActivity());
        game.idle(0.1);
        Intent it = shadowOf(app()).getNextStartedActivity();
        System.out.println("not installed, opened: " + it);
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        // BabyTing is not installed yet, so openApp falls back to the app's link.
        assertEquals("http://files.example/BabyTingPicAudio/MoreApp/BabyTing.apk", it.getDataString());

        installBabyTing();
        game.tap(deer());
        tapApp();
        // With BabyTing installed the launch intent is found first, and 0.4 s covers the delay.
        game.idle(0.4);
        it = shadowOf(app()).getNextStartedActivity();
        System.out.println("installed, opened: " + it);
        assertEquals("com.telsarel.babyting.Main", it.getComponent().getClassName());
    }

    /** The visible, walking deer on the main map. */
    private ButtonSprite deer()
    {
        // Matches by the node's toString and visibility; null when no child matches.
        for (CCNode n : game.layer().getChildren())
        {
            if (n instanceof ButtonSprite && n.getVisible() && n.toString().contains("deer"))
            {
                return (ButtonSprite) n;
            }
        }
        return null;
    }

    private static void tapApp()
    {
        list().performItemClick(list().getChildAt(0), 0, 0);
    }

    private static ListView list()
    {
        // setContentView put the ListView as the only child of the dialog's content frame; the
        // latest dialog has to be the more-apps one.
        return (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private static ImageView icon()
    {
        return (ImageView) list().getChildAt(0).findViewById(R.id.moreapp_item_icon);
    }

    private static CharSequence text(int id)
    {
        return ((TextView) list().getChildAt(0).findViewById(id)).getText();
    }
}
