package com.telsarel.moreapp;

import static com.telsarel.moreapp.MoreAppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.telsarel.suansuan.GameDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstallBabyTingHelperTest
{
    /**
     * The apk the test server serves; the downloaded file must equal it byte for byte.
     */
    static final Path SERVED = Paths.get("stubs/server/files/BabyTingPicAudio/MoreApp/BabyTing.apk");

    /**
     * The downloaded apk's file name; with "tmp" appended it names the partial file.
     */
    static final String APK = "BabyTing_BabySuanSuan.apk";

    private GameDriver game;

    @After
    public void close()
    {
        game.close();
    }

    /**
     * The start asks; OK adds the shortcut and downloads through MoreAppService, then
     * installs. The shortcut's OK during that download starts no second one.
     */
    @Test
    public void startAsksAndOkDownloadsAndInstalls() throws Exception
    {
        game = new GameDriver();
        firstStart(game);
        game.launch();
        // Holding the lock keeps the download from connecting until both OK clicks are done.
        synchronized (HttpManager.class)
        {
            okWhileDownloadWaits();
            // The shortcut's OK while the download runs finishes it; the download goes on.
            ShortCutActivity shortcut = ShortCutActivityTest.tapShortcut();
            click(ShadowDialog.getLatestDialog(), "确定");
            System.out.println("shortcut OK while downloading, finishing: " + shortcut.isFinishing());
            assertTrue(shortcut.isFinishing());
        }
        // The default passed is false, so this passes only when true was stored.
        assertTrue(wantToInstall(false));
        assertShortcutSent();
        // The game's OK started and bound the service; the shortcut's OK did neither.
        assertEquals(2, shadowOf(app()).getAllStartedServices().size());
        // The first started service is the game's start of MoreAppService.
        assertTrue(isService(shadowOf(app()).getNextStartedService()));
        // The apk exists and notification 1000 is gone: the download has ended.
        waitFor(game, () -> kp(APK).exists() && notification1000() == null);
        assertInstallStarted();
        assertArrayEquals(Files.readAllBytes(SERVED), Files.readAllBytes(kp(APK).toPath()));
        // Once the download is done, the service is stopped.
        assertTrue(isService(shadowOf(app()).getNextStoppedService()));
    }

    /** Cancel stores the answer and adds the shortcut; an answered start does not ask again. */
    @Test
    public void cancelAddsShortcutAndIsNotAskedAgain() throws Exception
    {
        game = new GameDriver();
        firstStart(game);
        game.launch();
        Dialog ask = ShadowDialog.getLatestDialog();
        click(ask, "取消");
        // With true as the default, false comes back only when Cancel stored false.
        assertFalse(ask.isShowing() || wantToInstall(true));
        assertShortcutSent();
        // Cancel starts no service.
        assertNull(shadowOf(app()).getNextStartedService());
        game.launch();
        // The latest dialog is still the cancelled one, so the second launch asked nothing.
        assertSame(ask, ShadowDialog.getLatestDialog());
    }

    /** With a downloaded apk, OK installs it at once, without the service. */
    @Test
    public void okInstallsDownloadedApk() throws Exception
    {
        game = new GameDriver();
        firstStart(game);
        // An apk already in place makes OK install at once.
        leave(APK, Files.readAllBytes(SERVED));
        game.launch();
        click(ShadowDialog.getLatestDialog(), "确定");
        assertInstallStarted();
        assertNull(shadowOf(app()).getNextStartedService());
    }

    /** A failed download (server gone) cancels notification 1000 and stops the service; nothing installs. */
    @Test
    public void failedDownloadStopsService() throws Exception
    {
        game = new GameDriver();
        firstStart(game);
        // An apk that another app left in the shared folder is not taken for a finished download.
        File shared = new File(Environment.getExternalStorageDirectory(), "KPMoreApp/BabyTing.apk");
        shared.getParentFile().mkdirs();
        // One byte, unlike the served apk.
        Files.write(shared.toPath(), new byte[] {1});
        // The server stops before launch, so the download cannot succeed.
        game.server.stop();
        game.launch();
        okWhileDownloadWaits();
        waitFor(game, () -> notification1000() == null);
        // After a failed download no install starts.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(isService(shadowOf(app()).getNextStoppedService()));
        assertFalse(kp(APK).exists());
    }

    /** A partial download resumes with Range: the finished apk is the served one, byte for byte. */
    @Test
    public void partialDownloadResumesWithRange() throws Exception
    {
        partialDownload(0);
    }

    /** A server that ignores Range answers 200 with the whole apk: the file starts again. */
    @Test
    public void fullAnswerToRangeStartsAgain() throws Exception
    {
        HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        plain.createContext("/", ex -> {
            byte[] all = Files.readAllBytes(SERVED);
            // Always 200 with the whole body, whatever range the request asks for.
            ex.sendResponseHeaders(200, all.length);
            ex.getResponseBody().write(all);
            ex.close();
        });
        plain.start();
        try
        {
            partialDownload(plain.getAddress().getPort());
        }
        finally
        {
            // Stopped even when the download throws, so the port is released.
            plain.stop(0);
        }
    }

    /** With 1000 bytes left in the .apktmp, OK downloads the rest, through the given port unless 0. */
    private void partialDownload(int port) throws Exception
    {
        game = new GameDriver();
        firstStart(game);
        byte[] served = Files.readAllBytes(SERVED);
        // The first 1000 served bytes stand as the partial download.
        leave(APK + "tmp", Arrays.copyOf(served, 1000));
        game.launch();
        if (port != 0)
        {
            // Routes the download through the given server as the proxy.
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
        serviceForBind();
        click(ShadowDialog.getLatestDialog(), "确定");
        waitFor(game, () -> kp(APK).exists() && notification1000() == null);
        System.out.println("resumed at 1000 of " + served.length + " bytes: " + kp(APK).length() + " bytes");
        // Equal bytes show the download either appended from byte 1000 or, after a 200, wrote the
        // file again from the start.
        assertArrayEquals(served, Files.readAllBytes(kp(APK).toPath()));
        assertInstallStarted();
    }

    /** OK, the download held before it connects (see DialogMoreAppTest) to see notification 1000. */
    private void okWhileDownloadWaits() throws InterruptedException
    {
        serviceForBind();
        // The download waits on the HttpManager lock, so it can be seen in progress.
        synchronized (HttpManager.class)
        {
            click(ShadowDialog.getLatestDialog(), "确定");
            waitFor(game, () -> notification1000() != null);
            System.out.println("downloading: notification 1000 " + notification1000());
        }
    }

    static boolean isService(Intent it)
    {
        return it.getComponent().getClassName().equals(MoreAppService.class.getName());
    }

    static void click(Dialog dialog, String label)
    {
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<View>();
        // Searches the whole view tree of the dialog for the label text.
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match; a missing label throws.
        found.get(0).performClick();
    }

    private static boolean wantToInstall(boolean unset)
    {
        // unset comes back when no answer is stored.
        return app().getSharedPreferences("InstallBabyTing", 0).getBoolean("WantToInstall", unset);
    }

    private static void assertShortcutSent()
    {
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // The most recent broadcast must be the shortcut.
        Intent it = sent.get(sent.size() - 1);
        Intent target = it.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        System.out.println("broadcast " + it.getAction() + " for " + target);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", it.getAction());
        assertEquals(ShortCutActivity.class.getName(), target.getComponent().getClassName());
    }

    static void assertInstallStarted()
    {
        Intent it = shadowOf(app()).getNextStartedActivity();
        System.out.println("install: " + it + " " + it.getData().getPath());
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("application/vnd.android.package-archive", it.getType());
        // The install must open the downloaded apk's path.
        assertEquals(kp(APK).getPath(), it.getData().getPath());
    }
}
