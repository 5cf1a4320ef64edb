/*
 * Runs the app's start-up check-in under Robolectric through GameDriver, whose server records the
 * body the app posts. The first test parses that body as JSON and checks the address from the
 * server's answer replaced the saved one. The second stops the server first and expects start-up
 * to still reach the main map with the saved address unchanged. The third checks how CheckInNc
 * builds its URL and which answers onReceive accepts.
 */
package com.telsarel.suansuan.net.netcontroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import com.telsarel.suansuan.GameDriver;
import com.telsarel.suansuan.ui.layers.MainListLayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/** The check-in MainActivity sends at start, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CheckInNcTest
{
    /**
     * A fresh driver per test; stays null if a test fails before creating it, hence the check in
     * close().
     */
    private GameDriver game;

    @After
    public void close()
    {
        if (game != null)
        {
            game.close();
        }
    }

    @Test
    public void startChecksInAndSavesServersAddress() throws Exception
    {
        game = new GameDriver();
        // Another name for the same server, so that saving the answer's address shows.
        savedIp().edit().putString("_key_current_ip", "localhost:" + game.server.port()).commit();
        game.launchToMainMap();
        game.awaitCheckIn();
        System.out.println("Check-in: " + game.server.lastCheckIn());
        System.out.println("Saved address: " + AppSetting.getInstance().getCurrentIp());

        JSONObject sent = new JSONObject(game.server.lastCheckIn());
        assertEquals(game.activity.getString(0x7f070001), sent.getString("app_name"));
        assertEquals(game.activity.getPackageManager().getPackageInfo(game.activity.getPackageName(), 0).versionName,
            sent.getString("app_version"));
        assertEquals("checkin", sent.getString("request_name"));
        assertFalse(sent.getString("identifier").isEmpty());
        JSONObject device = sent.getJSONObject("request_info").getJSONObject("device_info");
        assertEquals(Build.MODEL, device.getString("model"));
        assertEquals(1280, device.getInt("screen_width"));
        // The saved host differs from the one seeded above, so it can only have come from the
        // server's answer.
        assertEquals("127.0.0.1:" + game.server.port(), AppSetting.getInstance().getCurrentIp());
        assertTrue(game.layer() instanceof MainListLayer);
    }

    @Test
    public void serverDownStillReachesMainMap() throws Exception
    {
        game = new GameDriver();
        // Read before launch, so the comparison below is against whatever was stored before the
        // failed check-in.
        String ip = savedIp().getString("_key_current_ip", "");
        game.server.stop();
        game.launchToMainMap();
        game.awaitCheckIn();
        System.out.println("Server down: " + game.layer().getClass().getSimpleName() + ", saved " + ip);
        assertTrue(game.layer() instanceof MainListLayer);
        assertEquals(ip, AppSetting.getInstance().getCurrentIp());
    }

    @Test
    public void addressAndAnswerRules() throws Exception
    {
        game = new GameDriver();
        game.launch();
        game.awaitCheckIn();
        // With an empty saved address CheckInNc uses a built-in default host; a non-empty one
        // becomes the URL's prefix with the service path appended.
        AppSetting.getInstance().saveCurrentIp("");
        assertEquals("http://203.0.113.10/PocketKitchenServer/clientInfo/checkin.act", new CheckInNc().url);
        AppSetting.getInstance().saveCurrentIp("http://checkin.test:8080");
        assertEquals("http://checkin.test:8080/PocketKitchenServer/clientInfo/checkin.act", new CheckInNc().url);

        // Only an answer with ret 100 saves its address; a bad answer is dropped.
        CheckInNc nc = new CheckInNc();
        nc.onReceive(stream("{\"ret\":\"101\",\"currentIp\":\"other.test\"}"));
        nc.onReceive(stream("not json"));
        // A null stream must also be absorbed without throwing or changing the saved address.
        nc.onReceive(null);
        assertEquals("http://checkin.test:8080", AppSetting.getInstance().getCurrentIp());
        nc.onReceive(stream("{\"ret\":\"100\",\"currentIp\":\"answer.test\"}"));
        assertEquals("answer.test", AppSetting.getInstance().getCurrentIp());
    }

    private static ByteArrayInputStream stream(String s)
    {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    private static android.content.SharedPreferences savedIp()
    {
        // The preferences file where the tests find the saved address under _key_current_ip.
        return RuntimeEnvironment.getApplication().getSharedPreferences("cn.telsarel.suansuan1280", Context.MODE_PRIVATE);
    }
}
