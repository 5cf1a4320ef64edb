/*
 * Reads the app list once, when it is built, from the cached config, so an open dialog does not
 * follow a later fetch. The adapter and the item click listener are built with this instance and
 * reach the list, activity and dialog through its fields. show sizes the window after showing it,
 * and openApp chooses between launching an installed app and opening its link.
 */
package com.telsarel.moreapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.ListView;

import java.util.List;

/**
 * The more-apps dialog: a list of the apps of the cached config.
 */
public class DialogMoreApp
{
    final Activity activity;

    final List<MoreAppData> appList;

    final MoreAppAdapter adapter;

    final Dialog dialog;

    /** Created by MoreAppItemClickListener on first use. */
    Handler handler;

    public DialogMoreApp(Activity a)
    {
        activity = a;
        appList = MoreAppDataManager.getInstance().getAppList();
        adapter = new MoreAppAdapter(this);

        ListView listView = new ListView(a);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MoreAppItemClickListener(this));

        dialog = new Dialog(a);
        dialog.setTitle("更多应用");
        dialog.setContentView(listView);
    }

    public void show()
    {
        dialog.show();

        // Long side as width and short side as height, e.g. 1280 by 720 on a 720×1280 screen; with
        // either size not positive the window keeps its default size.
        int width = ScreenUtil.getInstance().getLongSideSize();
        int height = ScreenUtil.getInstance().getShortSideSize();
        if (width > 0 && height > 0 && dialog.getWindow() != null)
        {
            dialog.getWindow().setLayout(width, height);
        }
    }

    /** Starts the app when its package is installed, else opens its link. */
    static void openApp(MoreAppData data, Activity a)
    {
        if (data == null || a == null)
        {
            return;
        }

        try
        {
            Intent it = null;
            if (data.packageName != null && data.packageName.length() > 0)
            {
                it = a.getPackageManager().getLaunchIntentForPackage(data.packageName);
            }

            // getLaunchIntentForPackage gives null for a package that is not installed, which
            // sends control to the link; with neither a launch intent nor a link, nothing starts.
            if (it == null && data.link != null && data.link.length() > 0)
            {
                it = new Intent(Intent.ACTION_VIEW, Uri.parse(data.link));
            }

            if (it != null)
            {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                a.startActivity(it);
            }
        }
        catch (Exception e)
        {
        }
    }
}
