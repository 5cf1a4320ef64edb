package com.telsarel.suansuan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGRect;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * Plays the host and the player: starts the stand-in server, points the game's own settings at it
 * (AppSetting's saved address for the check-in, the http.proxy* properties for the hosts the
 * more-apps code names), launches MainActivity as a new process would, runs the game clock and
 * taps nodes on the CCGLSurfaceView.
 */
public class GameDriver
{
    /** The singletons that a new process starts without (MainActivity.onDestroy exits the process). */
    private static final String[] SINGLETONS = {
        "com.telsarel.suansuan.utils.UpdateChance",
        "com.telsarel.suansuan.net.netcontroll.AppSetting",
        "com.telsarel.moreapp.HttpManager",
        "com.telsarel.moreapp.MoreAppDataManager",
        "com.telsarel.moreapp.InstallBabyTingHelper",
        "com.telsarel.moreapp.ScreenUtil",
        "com.telsarel.moreapp.resloader.ResLoader",
    };

    public final StandInServer server;
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    public GameDriver() throws IOException
    {
        // Port 0 picks a free port, so parallel or repeated servers do not clash.
        server = StandInServer.start(0);
        RuntimeEnvironment.getApplication()
            .getSharedPreferences("cn.telsarel.suansuan1280", Context.MODE_PRIVATE)
            .edit().putString("_key_current_ip", "127.0.0.1:" + server.port()).commit();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Launches MainActivity in a fresh process state; the game is then in its opening. */
    public MainActivity launch() throws Exception
    {
        // Earlier check-in threads must end first, or they could act on the state reset below.
        awaitCheckIn();
        for (String name : SINGLETONS)
        {
            // Each listed class must declare a static field named "instance"; otherwise this
            // throws NoSuchFieldException.
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            // With the field set to null, the next getInstance builds a new instance, as a fresh
            // process would.
            field.set(null, null);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Launches and plays through the opening to the main map. */
    public MainActivity launchToMainMap() throws Exception
    {
        launch();
        // Ten seconds of game clock cover the whole opening.
        idle(10);
        return activity;
    }

    /** Waits (in real time) for the check-in threads that a start leaves running to end. */
    public void awaitCheckIn() throws InterruptedException
    {
        // At most 300 × 50 ms = 15 s. Threads are matched by simple class name. This returns
        // without failing if they are still running.
        for (int i = 0; i < 300 && Thread.getAllStackTraces().keySet().stream()
            .anyMatch(t -> t.getClass().getSimpleName().equals("PostThread")); i++)
        {
            Thread.sleep(50);
        }
    }

    /** Plays seconds of game time. */
    public void idle(double seconds)
    {
        // Moves the main looper's clock. Seconds are truncated to milliseconds, so 0.02 gives 20
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** The running scene's layer. */
    public CCLayer layer()
    {
        return (CCLayer) CCDirector.sharedDirector().getRunningScene().getChild(0);
    }

    /** The first shown sprite of the running scene with one of the images, or null. */
    public CCNode find(String... images)
    {
        List<CCNode> found = findAll(images);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The shown sprites of the running scene with one of the images (as CCSprite.toString names them). */
    public List<CCNode> findAll(String... images)
    {
        List<CCNode> found = new ArrayList<>();
        collect(CCDirector.sharedDirector().getRunningScene(), Arrays.asList(images), found);
        return found;
    }

    private static void collect(CCNode node, List<String> images, List<CCNode> found)
    {
        for (CCNode child : node.getChildren())
        {
            // A hidden node is skipped together with its whole subtree.
            if (child.getVisible())
            {
                // CCSprite.toString starts with "sprite ", so that prefix is stripped before
                // comparing with the image name.
                if (images.contains(child.toString().replaceFirst("^sprite ", "")))
                {
                    found.add(child);
                }
                collect(child, images, found);
            }
        }
    }

    /** The SoundPool through which the engine plays the game's sounds. */
    public static ShadowSoundPool soundPool() throws Exception
    {
        Field field = SoundEngine.class.getDeclaredField("pool_");
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(SoundEngine.sharedEngine()));
    }

    /** The text a CCLabelAtlas shows. */
    public static String text(CCNode label)
    {
        String shown = label.toString();
        // The text between the first quote and the last character. This relies on toString ending
        // with the closing quote.
        return shown.substring(shown.indexOf('"') + 1, shown.length() - 1);
    }

    /** A finger down and up at the centre of node's screen rectangle. */
    public void tap(CCNode node)
    {
        CGRect box = node.getScreenBoundingBox();
        touch(box.origin.x + box.size.width / 2, box.origin.y + box.size.height / 2);
    }

    /** A finger down and up at a window point (y up, as convertToGL gives). */
    public void touch(float x, float y)
    {
        send(MotionEvent.ACTION_DOWN, x, y);
        send(MotionEvent.ACTION_UP, x, y);
        idle(0.05);
    }

    /** A finger put down at (x, y), moved by (dx, dy) in steps and lifted (window points, y up). */
    public void drag(float x, float y, float dx, float dy)
    {
        send(MotionEvent.ACTION_DOWN, x, y);
        // Ten moves, each one tenth of (dx, dy), 20 ms apart. The last move lands on (x + dx, y +
        // dy).
        for (int i = 1; i <= 10; i++)
        {
            idle(0.02);
            send(MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        }
        send(MotionEvent.ACTION_UP, x + dx, y + dy);
        idle(0.05);
    }

    private void send(int action, float x, float y)
    {
        View view = glView();
        long now = SystemClock.uptimeMillis();
        // Flips y: cocos counts y up from the bottom, Android down from the top. On an 800-high
        // view, y = 100 becomes 700.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() - y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool and must not be used after this.
        event.recycle();
    }

    /** The CCGLSurfaceView: the first view of MainActivity's layout. */
    private View glView()
    {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    public void close()
    {
        // Cleared so later tests do not route through this stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }
}
