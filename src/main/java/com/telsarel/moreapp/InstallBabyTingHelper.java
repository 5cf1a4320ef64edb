package com.telsarel.moreapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.telsarel.moreapp.downloadapk.BabyTingApkDownLoad;

import java.io.File;

/**
 * Offers BabyTing when it is not installed, and downloads it through MoreAppService.
 */
public class InstallBabyTingHelper
{
    interface StartDownLoadListener
    {
        void onStartDownLoad(boolean startSuccess);
    }

    private static final String BABYTING_PACKAGE = "com.telsarel.babyting";

    /**
     * Created on first getInstance.
     */
    private static InstallBabyTingHelper instance;

    /** The application context. */
    Context context;

    SharedPreferences preferences;

    /** A downloaded BabyTing apk, or null. */
    String apkPath;

    MoreAppService service;

    StartDownLoadListener startDownLoadListener;

    /**
     * The result of the last bindService call; false when binding was refused.
     */
    boolean downLoadStarted;

    /** Non-null while MoreAppService is bound. */
    private HelperServiceConnection connection;

    public static synchronized InstallBabyTingHelper getInstance()
    {
        if (instance == null)
        {
            instance = new InstallBabyTingHelper();
        }
        return instance;
    }

    private InstallBabyTingHelper()
    {
    }

    /** The game's path: asks once, unless "WantToInstall" has been answered. */
    public void init(Activity a)
    {
        // The application context outlives the activity; only the dialog uses the activity.
        context = a.getApplicationContext();
        preferences = context.getSharedPreferences("InstallBabyTing", Context.MODE_PRIVATE);
        apkPath = BabyTingApkDownLoad.findDownloadedApk();

        // Tests whether the key exists, not its value: any stored answer, yes or no, stops the
        // question.
        if (!preferences.contains("WantToInstall") && canInstall())
        {
            new DialogInstallBabyTingAsk(a, new HelperAskListener(this)).show();
        }
    }

    /** The shortcut's path: asks now; with nothing to install it counts as a cancel. */
    void askInstall(Activity a, boolean finishOnCancel, StartDownLoadListener l)
    {
        // Sets the same state as init, so this path works even when the game never ran init.
        context = a.getApplicationContext();
        preferences = context.getSharedPreferences("InstallBabyTing", Context.MODE_PRIVATE);
        apkPath = BabyTingApkDownLoad.findDownloadedApk();
        // Replaced on each call; only the last caller hears onStartDownLoad.
        startDownLoadListener = l;

        if (canInstall())
        {
            new DialogInstallBabyTingAsk(a, new StartHelperAskListener(this, finishOnCancel, a)).show();
        }
        else if (finishOnCancel)
        {
            a.finish();
        }
    }

    /** Starts and binds MoreAppService; HelperServiceConnection starts the download once bound. */
    void startDownLoad()
    {
        // Before init or askInstall there is no context to start the service with.
        if (context == null)
        {
            return;
        }
        if (connection != null)
        {
            // A download runs already: it goes on, and the listener hears that it has started.
            if (startDownLoadListener != null)
            {
                startDownLoadListener.onStartDownLoad(true);
            }
            return;
        }

        Intent it = new Intent(context, MoreAppService.class);
        // Started as well as bound, so the service outlives its binding. Unbinding alone leaves it
        // running; stopMoreAppService both unbinds and stops it.
        context.startService(it);

        connection = new HelperServiceConnection(this);
        // On false the connection is cleared, so the next call tries again.
        downLoadStarted = context.bindService(it, connection, Context.BIND_AUTO_CREATE);
        if (!downLoadStarted)
        {
            connection = null;
        }
    }

    void stopMoreAppService()
    {
        unbindMoreAppService();

        if (context != null)
        {
            context.stopService(new Intent(context, MoreAppService.class));
        }
    }

    void unbindMoreAppService()
    {
        if (connection != null)
        {
            try
            {
                // unbindService throws IllegalArgumentException for a connection that is not
                // bound. It is caught so that connection is still cleared.
                context.unbindService(connection);
            }
            catch (IllegalArgumentException e)
            {
            }
            connection = null;
        }
        // Cleared even when there was no connection.
        service = null;
    }

    /**
     * Unbinds only; a started service keeps running.
     */
    public void kpRelease()
    {
        unbindMoreAppService();
    }

    /**
     * A null path or context does nothing, and a failed start is ignored.
     */
    static void installApk(String apkPath, Context ctx)
    {
        if (apkPath == null || ctx == null)
        {
            return;
        }

        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            ctx.startActivity(it);
        }
        catch (Exception e)
        {
        }
    }

    /** BabyTing is not installed and there is a downloaded apk or an apk url. */
    private boolean canInstall()
    {
        try
        {
            // getPackageInfo throws when the package is absent, so getting past it means BabyTing
            // is installed.
            context.getPackageManager().getPackageInfo(BABYTING_PACKAGE, 0);
            return false;
        }
        catch (Exception e)
        {
        }

        String url = MoreAppDataManager.getInstance().getApkDownloadUrl();
        // A downloaded apk counts even when the config has no url.
        return apkPath != null || (url != null && url.length() > 0);
    }
}
