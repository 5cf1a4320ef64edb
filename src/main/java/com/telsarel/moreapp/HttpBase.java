package com.telsarel.moreapp;

import android.net.Proxy;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the classes that fetch over HTTP: opens connections, through the default proxy when one is set.
 */
public class HttpBase
{
    /**
     * 15 s, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * An unconnected connection for url, or null while there is no active network.
     * With a proxy set, the request goes to the proxy and names the real host in X-Online-Host, as PostData does.
     */
    protected HttpURLConnection openConnection(String url) throws IOException
    {
        // Callers must handle null: no connection was opened.
        if (!HttpManager.getInstance().hasActiveNetwork())
        {
            return null;
        }

        HttpURLConnection conn;
        String proxyHost = Proxy.getDefaultHost();
        int proxyPort = Proxy.getDefaultPort();

        // Proxy.getDefaultPort is -1 when no proxy is set.
        if (proxyHost != null && proxyPort != -1)
        {
            int st = url.indexOf("://") + 3;
            int ed = url.indexOf('/', st);
            String oldHost = (ed < 0) ? url.substring(st) : url.substring(st, ed);
            String page = (ed < 0) ? "" : url.substring(ed);

            conn = (HttpURLConnection)new URL("http://" + proxyHost + ":" + proxyPort + page).openConnection();
            conn.setRequestProperty("X-Online-Host", oldHost);
        }
        else
        {
            conn = (HttpURLConnection)new URL(url).openConnection();
        }

        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }
}
