package com.telsarel.moreapp;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The more-apps config: fetched once a day by FetchConfigThread and cached in preferences ("CfgStr").
 * Its JSON form:
 * {"apkUrl": "...", "apps": [{"name", "desc", "iconUrl", "packageName", "link"}, ...]}
 */
public class MoreAppDataManager extends HttpBase
{
    /**
     * 24 h in milliseconds: 86,400,000.
     */
    private static final long RELOAD_INTERVAL = 24L * 60 * 60 * 1000;

    private static MoreAppDataManager instance;

    /**
     * Also the lock around reads of the cached config.
     */
    SharedPreferences preferences;

    public static synchronized MoreAppDataManager getInstance()
    {
        if (instance == null)
        {
            instance = new MoreAppDataManager();
        }
        return instance;
    }

    private MoreAppDataManager()
    {
    }

    public MoreAppDataManager init(Context ctx)
    {
        // Returns this, so init and reloadCfg can be chained.
        preferences = ctx.getSharedPreferences("MoreApp", Context.MODE_PRIVATE);
        return this;
    }

    /** Fetches the config when none is cached or the cached one is a day old. */
    public void reloadCfg()
    {
        // Before init nothing is read or fetched.
        if (preferences == null)
        {
            return;
        }

        boolean stale;
        synchronized (preferences)
        {
            String cfg = preferences.getString("CfgStr", "");
            long last = preferences.getLong("LastReloadTime", 0);
            // A last time of 0 means never fetched and is always stale.
            stale = cfg.length() == 0 || System.currentTimeMillis() - last >= RELOAD_INTERVAL;
        }

        if (stale)
        {
            // The fetch runs on its own thread, so the caller does not wait for the network.
            new FetchConfigThread(this).start();
        }
    }

    /** The BabyTing apk url of the cached config, "" when there is none. */
    public String getApkDownloadUrl()
    {
        JSONObject cfg = cachedCfg();
        return (cfg == null) ? "" : cfg.optString("apkUrl", "");
    }

    /** The app list of the cached config, empty when there is none. */
    List<MoreAppData> getAppList()
    {
        List<MoreAppData> list = new ArrayList<MoreAppData>();
        JSONObject cfg = cachedCfg();
        // A missing or non-array "apps" gives an empty list.
        JSONArray apps = (cfg == null) ? null : cfg.optJSONArray("apps");

        for (int i = 0; apps != null && i < apps.length(); i++)
        {
            JSONObject item = apps.optJSONObject(i);
            // Entries that are not objects are skipped, so list positions can differ from those in
            // the array.
            if (item != null)
            {
                MoreAppData data = new MoreAppData();
                data.name = item.optString("name", "");
                data.desc = item.optString("desc", "");
                data.iconUrl = item.optString("iconUrl", "");
                data.packageName = item.optString("packageName", "");
                data.link = item.optString("link", "");
                list.add(data);
            }
        }
        return list;
    }

    /** Reads the whole stream as UTF-8; "" for a null stream. */
    static String readString(InputStream in) throws IOException
    {
        if (in == null)
        {
            return "";
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // read returns -1 at the end of the stream.
        while ((len = in.read(buffer)) > 0)
        {
            out.write(buffer, 0, len);
        }
        // Decoding only once all bytes are in keeps a UTF-8 character that two reads split in half
        // whole.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private JSONObject cachedCfg()
    {
        if (preferences == null)
        {
            return null;
        }

        String cfg;
        synchronized (preferences)
        {
            // Only the read is locked; the parse runs outside the lock.
            cfg = preferences.getString("CfgStr", "");
        }

        try
        {
            // A cached string that is not valid JSON counts as no config.
            return (cfg.length() == 0) ? null : new JSONObject(cfg);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
