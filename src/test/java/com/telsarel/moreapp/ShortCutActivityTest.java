/*
 * Drives ShortCutActivity the way the launcher does, through its four cases: no BabyTing and no
 * apk with cancel, the same with OK, the apk already downloaded, and BabyTing installed.
 * firstStart caches the config first. serviceForBind must be registered before OK so that binding
 * reaches a real MoreAppService. Finishing and the download run off the main thread, so waitFor
 * polls while it idles the looper. APK, click, assertInstallStarted and isService come from
 * InstallBabyTingHelperTest.
 */
package com.telsarel.moreapp;

import static com.telsarel.moreapp.InstallBabyTingHelperTest.*;
import static com.telsarel.moreapp.MoreAppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telsarel.suansuan.GameDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShortCutActivityTest
{
    private GameDriver game;

    @After
    public void close()
    {
        game.close();
    }

    /**
     * Without BabyTing or its apk the shortcut asks: cancel finishes it, OK finishes it once the
     * download has started. Then, with the downloaded apk, it installs it; with BabyTing, it starts it.
     */
    @Test
    public void shortcutAsksDownloadsInstallsStarts() throws Exception
    {
        game = new GameDriver();
        firstStart(game);

        ShortCutActivity a = tapShortcut();
        assertFalse(a.isFinishing());
        click(ShadowDialog.getLatestDialog(), "取消");
        assertTrue(a.isFinishing());

        // Without this binder, OK would have no service to start the download.
        serviceForBind();
        a = tapShortcut();
        click(ShadowDialog.getLatestDialog(), "确定");
        assertFalse(a.isFinishing());
        // OK does not finish the activity at once; it finishes only after the download has
        // started.
        waitFor(game, a::isFinishing);
        System.out.println("finished after the download started: " + shadowOf(app()).getNextStartedService());
        // The apk exists and notification 1000 is cleared only once the download has ended.
        waitFor(game, () -> kp(APK).exists() && notification1000() == null);
        assertInstallStarted();
        assertTrue(isService(shadowOf(app()).getNextStoppedService()));

        // With the apk already in KPMoreApp, no dialog is shown: the tap finishes the activity and
        // starts the install again.
        assertTrue(tapShortcut().isFinishing());
        assertInstallStarted();

        installBabyTing();
        assertTrue(tapShortcut().isFinishing());
        Intent it = shadowOf(app()).getNextStartedActivity();
        System.out.println("installed, started: " + it);
        assertEquals("com.telsarel.babyting.Main", it.getComponent().getClassName());
    }

    /** The launcher starts the shortcut's intent. */
    static ShortCutActivity tapShortcut()
    {
        Intent it = new Intent(app(), ShortCutActivity.class).setAction(Intent.ACTION_MAIN);
        // setup runs the whole lifecycle up to resume, so any dialog is already shown on return.
        return Robolectric.buildActivity(ShortCutActivity.class, it).setup().get();
    }
}
