/*
 * Clients start and bind the service, get the instance through KPBinder.getService and call
 * startDownLoad. onCreate has to run first, since it builds the handler and the notification
 * channel that the later steps use. The service is the download's listener: start and progress
 * callbacks redraw the notification in place. The end callbacks are posted to the handler, which
 * runs them on the main looper whichever thread reports them.
 */
package com.telsarel.moreapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.telsarel.moreapp.downloadapk.ApkDownLoadListener;
import com.telsarel.moreapp.downloadapk.BabyTingApkDownLoad;

/**
 * Downloads the BabyTing apk on its own thread and shows the progress as notification 1000.
 * The end of the download goes to MoreAppServiceHandler: 100 with the apk path, 101 on error or cancel.
 */
public class MoreAppService extends Service implements ApkDownLoadListener
{
    /**
     * Hands bound clients the service object itself, so callers in the same process call its
     * methods directly.
     */
    class KPBinder extends Binder
    {
        MoreAppService getService()
        {
            return MoreAppService.this;
        }
    }

    static final int NOTIFICATION_ID = 1000;

    private static final String CHANNEL_ID = "moreapp_download";

    /** The running download, null when none. */
    BabyTingApkDownLoad apkDownLoad;

    NotificationManager notificationManager;

    private final KPBinder binder = new KPBinder();

    private MoreAppServiceHandler handler;

    @Override
    public void onCreate()
    {
        super.onCreate();

        handler = new MoreAppServiceHandler(this, getMainLooper());
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; below it the builder without a channel is
        // used. Low importance keeps the updates silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            notificationManager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "BabyTing", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    /** Runs one download; without an apk url it ends at once with 101. */
    void startDownLoad()
    {
        // A call while a download object is set returns without a message, so a second bind starts
        // no second download.
        if (apkDownLoad != null)
        {
            return;
        }

        String url = MoreAppDataManager.getInstance().getApkDownloadUrl();
        if (url == null || url.length() == 0)
        {
            handler.sendEmptyMessage(101);
            return;
        }

        // Set before the thread starts, so the guard above already sees it.
        apkDownLoad = new BabyTingApkDownLoad(this);
        new DownLoadApkThread(this).start();
    }

    @Override
    public void apkDownLoadStart(Object param)
    {
        showProgress(0, 0);
    }

    @Override
    public void apkDownLoadFinish(Object param)
    {
        handler.obtainMessage(100, param).sendToTarget();
    }

    @Override
    public void apkDownLoadProgress(long progress, long totalSize, Object param)
    {
        showProgress(progress, totalSize);
    }

    @Override
    public void apkDownLoadErr(Object param)
    {
        handler.sendEmptyMessage(101);
    }

    @Override
    public void apkDownLoadCancel(Object param)
    {
        handler.sendEmptyMessage(101);
    }

    private void showProgress(long progress, long total)
    {
        Notification.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ? new Notification.Builder(this, CHANNEL_ID)
            : new Notification.Builder(this);

        // Long arithmetic before the cast: 1500 of 6000 bytes gives 25. An unknown total (0 or
        // less) gives 0 and an indeterminate bar, as apkDownLoadStart's (0, 0) does.
        int percent = (total > 0) ? (int)(progress * 100 / total) : 0;

        builder.setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle("BabyTing")
            .setContentText("下载中 " + percent + "%")
            .setProgress(100, percent, total <= 0)
            .setOngoing(true);

        // The fixed id replaces the previous progress notification instead of adding another.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
