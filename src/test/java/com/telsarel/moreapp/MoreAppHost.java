package com.telsarel.moreapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.telsarel.suansuan.GameDriver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The host's and the player's part shared by the moreapp tests. */
final class MoreAppHost
{
    /** This test's application: each test has its own. */
    static Application app()
    {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences cfg()
    {
        // The "MoreApp" store, which holds CfgStr and LastReloadTime.
        return app().getSharedPreferences("MoreApp", Context.MODE_PRIVATE);
    }

    /** Polls cond in real time (the download and loader threads), idling the main looper between polls. */
    static void waitFor(GameDriver game, BooleanSupplier cond) throws InterruptedException
    {
        // At most 200 polls of 50 ms, about 10 s of real time. Each poll also advances 20 ms of
        // game time.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++)
        {
            Thread.sleep(50);
            // Idling runs what the worker threads posted to the main looper.
            game.idle(0.02);
        }
        // A condition still false after the last poll fails here rather than passing silently.
        assertTrue(cond.getAsBoolean());
    }

    /** A first start, which fetches the config (the next start finds it cached). */
    static void firstStart(GameDriver game) throws Exception
    {
        game.launch();
        waitFor(game, () -> cfg().contains("CfgStr"));
    }

    /** As the system does on BIND_AUTO_CREATE: creates MoreAppService and gives its binder to bindService. */
    static void serviceForBind()
    {
        // Without this, bindService gets no binder. Each call creates a new service instance.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MoreAppService.class),
            Robolectric.buildService(MoreAppService.class).create().get().onBind(null));
    }

    static Notification notification1000()
    {
        // Null once the service has cancelled its notification.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(MoreAppService.NOTIFICATION_ID);
    }

    static void installBabyTing()
    {
        ComponentName main = new ComponentName("com.telsarel.babyting", "com.telsarel.babyting.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter lets a launcher-intent query find BabyTing as installed.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** KPMoreApp/name in the app's own external files folder */
    static File kp(String name)
    {
        return new File(app().getExternalFilesDir(null), "KPMoreApp/" + name);
    }

    /** A file left in KPMoreApp by an earlier download. */
    static void leave(String name, byte[] bytes) throws IOException
    {
        // Creates the KPMoreApp folder itself, so the write has a parent directory.
        kp("").mkdirs();
        Files.write(kp(name).toPath(), bytes);
    }
}
