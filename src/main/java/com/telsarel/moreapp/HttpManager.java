package com.telsarel.moreapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps the application context, so that HttpBase can ask whether a network is up and the apk
 * download has a folder of its own.
 */
public class HttpManager
{
    private static HttpManager instance;

    private Context context;

    public static synchronized HttpManager getInstance()
    {
        if (instance == null)
        {
            instance = new HttpManager();
        }
        return instance;
    }

    private HttpManager()
    {
    }

    /**
     * The context is kept for the life of the process, so an application context holds no activity
     * alive.
     */
    public void init(Context ctx)
    {
        context = ctx;
    }

    /** The context given to init, or null before it; read without the instance lock. */
    public static Context getContext()
    {
        // Static, and it never creates the instance.
        return (instance == null) ? null : instance.context;
    }

    /** False only when the connectivity service reports no connected network (needs ACCESS_NETWORK_STATE). */
    boolean hasActiveNetwork()
    {
        if (context == null)
        {
            // Not initialised: nothing to ask, so connections are not blocked.
            return true;
        }

        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service to ask: handled like an uninitialised manager.
        if (cm == null)
        {
            return true;
        }

        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null info, so false.
        return info != null && info.isConnected();
    }
}
