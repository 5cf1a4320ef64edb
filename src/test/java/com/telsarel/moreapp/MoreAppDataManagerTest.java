/*
 * Checks how the more-apps config is fetched when the game starts, and what happens when the fetch
 * fails or the config is truncated. Each start goes through GameDriver.launch and then joins any
 * live FetchConfigThread, so the "MoreApp" preferences can be read once the fetch has ended. The
 * first test compares the stored CfgStr with the served file and then rewinds LastReloadTime to
 * test the one-day gate. The second test stops the driver's server, sends the proxy to an empty
 * folder, then serves truncated JSON.
 */
package com.telsarel.moreapp;

import static com.telsarel.moreapp.MoreAppHost.*;
import static org.junit.Assert.*;

import com.telsarel.suansuan.GameDriver;
import com.telsarel.suansuan.ui.layers.MainListLayer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppDataManagerTest
{
    /**
     * One day in milliseconds, 86,400,000, the same unit as System.currentTimeMillis and
     * LastReloadTime.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * The file the driver's server returns for the config request; CfgStr must equal its UTF-8
     * text exactly.
     */
    private static final Path SERVED = Paths.get("stubs/server/files/BabyTingPicAudio/MoreApp/moreappandroid.txt");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameDriver game;

    /**
     * Only missingOrBrokenConfig starts this second server, so close must allow for null.
     */
    private StandInServer other;

    @After
    public void close()
    {
        game.close();
        if (other != null)
        {
            other.stop();
        }
    }

    /** The first start fetches the config; a start within a day does not, a start a day later does. */
    @Test
    public void startFetchesConfigOnceADay() throws Exception
    {
        game = new GameDriver();
        long before = System.currentTimeMillis();
        launchAndJoinFetch();
        long time = cfg().getLong("LastReloadTime", 0);
        System.out.println("first start: CfgStr of " + cfg().getString("CfgStr", "").length() + " chars at " + time);
        assertEquals(new String(Files.readAllBytes(SERVED), "UTF-8"), cfg().getString("CfgStr", null));
        // A stamp no earlier than the moment before launch shows it was written by this start.
        assertTrue(time >= before);

        // A last fetch 23 hours back (one hour inside the day) gives no fetch, so the stamp stays
        // exactly what startAfter wrote.
        assertEquals(time - DAY + 3600000, startAfter(time - DAY + 3600000));
        // A last fetch a full day before the first fetch is at least a day before now, so a fetch
        // runs and moves the stamp to time or later.
        assertTrue(startAfter(time - DAY) >= time);
    }

    /** Server down or config missing: nothing is stored and the game runs on; a broken config offers nothing. */
    @Test
    public void missingOrBrokenConfig() throws Exception
    {
        game = new GameDriver();
        // With the server stopped before launch the fetch fails, yet the game still reaches
        // MainListLayer and nothing is stored.
        game.server.stop();
        game.launchToMainMap();
        joinFetch();
        assertFalse(cfg().contains("CfgStr") || cfg().contains("LastReloadTime"));
        assertTrue(game.layer() instanceof MainListLayer);

        // A port of 0 lets the server pick a free port, and the server is rooted at an empty temp
        // folder, so after the proxy switch the config request finds no file.
        other = StandInServer.start(0, folder.getRoot().toPath());
        System.setProperty("http.proxyPort", String.valueOf(other.port()));
        launchAndJoinFetch();
        assertFalse(cfg().contains("CfgStr") || cfg().contains("LastReloadTime"));

        // This folder path mirrors SERVED's, so the proxied request now finds a config that ends
        // after the first key.
        File file = folder.newFolder("BabyTingPicAudio", "MoreApp");
        Files.write(new File(file, "moreappandroid.txt").toPath(), "{\"apkUrl\": ".getBytes("UTF-8"));
        launchAndJoinFetch();
        // The second launch starts after the first has stored whatever it received.
        launchAndJoinFetch();
        System.out.println("broken config stored: " + cfg().getString("CfgStr", null));
        assertEquals("", MoreAppDataManager.getInstance().getApkDownloadUrl());
        assertTrue(MoreAppDataManager.getInstance().getAppList().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A start with the config fetched at last; returns LastReloadTime after it. */
    private long startAfter(long last) throws Exception
    {
        cfg().edit().putLong("LastReloadTime", last).commit();
        launchAndJoinFetch();
        long time = cfg().getLong("LastReloadTime", 0);
        System.out.println("start " + (System.currentTimeMillis() - last) / 60000 + " min after a fetch: fetched " + (time != last));
        return time;
    }

    private void launchAndJoinFetch() throws Exception
    {
        game.launch();
        joinFetch();
    }

    /** reloadCfg starts its thread at once; waits for it to end. */
    private static void joinFetch() throws InterruptedException
    {
        // Only live threads are listed, so a fetch that has already ended is skipped; each join
        // waits at most 20 s.
        for (Thread t : Thread.getAllStackTraces().keySet())
        {
            if (t instanceof FetchConfigThread)
            {
                t.join(20000);
            }
        }
    }
}
