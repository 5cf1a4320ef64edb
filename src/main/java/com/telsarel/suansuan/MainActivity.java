/*
 * Hosts a landscape, fullscreen cocos2d game. onCreate stacks a GL surface view and a transparent
 * RelativeLayout overlay in one root layout, hands the overlay to UIManager and attaches the
 * CCDirector to the GL view. It then preloads sound effects, seeds two preference stores on first
 * run, starts the opening scene, and only after that initialises networking and helper singletons.
 * The lifecycle methods keep the director and SoundEngine in step with the activity: pause and
 * mute on pause, resume on resume, and onEnter/onExit forwarded to the running scene's first child
 * on start and stop. Back presses are routed through UIManager's scene type.
 */
package com.telsarel.suansuan;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telsarel.certificate.CheckAppSignMD5Controller;
import com.telsarel.moreapp.HttpManager;
import com.telsarel.moreapp.InstallBabyTingHelper;
import com.telsarel.moreapp.MoreAppDataManager;
import com.telsarel.moreapp.ScreenUtil;
import com.telsarel.suansuan.net.netcontroll.AppSetting;
import com.telsarel.suansuan.net.netcontroll.CheckInNc;
import com.telsarel.suansuan.net.netcontroll.PostData;
import com.telsarel.suansuan.ui.layers.UIManager;
import com.telsarel.suansuan.utils.SharedPreferencesUtils;
import com.telsarel.suansuan.utils.UpdateChance;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;


public class MainActivity extends Activity
{

    /**
     * Cocos2d drawing surface; the director renders into it once attachInView has run in onCreate.
     */
    private CCGLSurfaceView m_Glview;
    /**
     * Full-screen layout stacked above the GL view and handed to UIManager for Android widgets
     * drawn over the game.
     */
    private RelativeLayout m_OverlayLayout;
    /**
     * Preference store "fileIsland" holding play counts, best score and prop counts, seeded on
     * first run.
     */
    private SharedPreferencesUtils m_Repertory;
    /**
     * Preference store "fileIslandChoise", holding its own isFirstKey marker and a long
     * playRecordS.
     */
    private SharedPreferencesUtils m_RepertoryComposite;

    public MainActivity()
    {
    }

    /**
     * Any scene type other than 1 sends the player to the main list instead of leaving; only on
     * scene type 1 does the default back handling run, which finishes the activity.
     */
    public void onBackPressed()
    {
        if(UIManager.getInstance().getSceneType() != 1)
            UIManager.getInstance().gotoMainList(1);
        else
            super.onBackPressed();
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // No title bar and a fullscreen window; both must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Stored as static fields on UIManager, ahead of runOpeningSceneFirst further down.
        UIManager.baseWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        UIManager.baseHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        m_Glview = new CCGLSurfaceView(this);
        m_OverlayLayout = new RelativeLayout(this);
        // The overlay is added after the GL view, so it draws above it.
        m_OverlayLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.addView(m_Glview);
        rootLayout.addView(m_OverlayLayout);
        setContentView(rootLayout);
        CCDirector.sharedDirector().setLandscape(true);
        // UIManager receives the overlay here, before any scene is run.
        UIManager.getInstance().setOverlay(m_OverlayLayout);
        // Binds the director to the GL surface, so the scenes started later in this method draw
        // there.
        CCDirector.sharedDirector().attachInView(m_Glview);
        CCDirector.sharedDirector().setDisplayFPS(false);
        // 60 frames per second.
        CCDirector.sharedDirector().setAnimationInterval(1.0f / 60);
        // Ten effects are preloaded so the first play of each needs no load at that moment.
        SoundEngine.sharedEngine().preloadEffect(CCDirector.theApp, R.raw.answer_right);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.theApp, R.raw.answer_wrong);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.theApp, R.raw.beebzzzz);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.theApp, R.raw.click_back);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.theApp, R.raw.unused_4);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.theApp, R.raw.unused_5);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.theApp, R.raw.result_show);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.theApp, R.raw.unused_7);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.theApp, R.raw.soundeffect);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.theApp, R.raw.dialog_popup);
        m_Repertory = new SharedPreferencesUtils("fileIsland");
        // getInt returning -1 is treated as a first run: the defaults are written once, and the
        // 10001 marker keeps them from being reset on later launches. New players start with 3
        // plays and zero score and props.
        if(m_Repertory.getInt("isFirstKey") == -1)
        {
            m_Repertory.putInt("isFirstKey", 10001);
            m_Repertory.putInt("playCounts", 3);
            m_Repertory.putInt("playRecordS", 0);
            m_Repertory.putInt("playPropsTime", 0);
            m_Repertory.putInt("playPropsLife", 0);
            m_Repertory.putInt("playPropsAns", 0);
        }
        m_RepertoryComposite = new SharedPreferencesUtils("fileIslandChoise");
        // Same first-run check for the second store, which keeps its own marker and stores
        // playRecordS as a long.
        if(m_RepertoryComposite.getInt("isFirstKey") == -1)
        {
            m_RepertoryComposite.putInt("isFirstKey", 10001);
            m_RepertoryComposite.putLong("playRecordS", Long.valueOf("0"));
        }
        // Game state and the opening scene are set up first; the network check-in and other
        // helpers start only after the scene is running.
        UpdateChance.getInstance().initChance();
        UIManager.getInstance().runOpeningSceneFirst();
        AppSetting.getInstance().init(this);
        // Posts a check-in request through PostData once AppSetting has been initialised with this
        // activity.
        CheckInNc checkIn = new CheckInNc();
        (new PostData(checkIn)).excute();
        ScreenUtil.getInstance().updateMetrics(this);
        HttpManager.getInstance().init(getApplicationContext());
        MoreAppDataManager.getInstance().init(getApplicationContext()).reloadCfg();
        InstallBabyTingHelper.getInstance().init(this);
        CheckAppSignMD5Controller.getInstance().initWithActivity(this);
    }

    /**
     * Releases the helper before the activity is torn down, then ends the director and calls
     * System.exit(0), so the whole process stops along with the activity and every static
     * singleton is dropped.
     */
    public void onDestroy()
    {
        InstallBabyTingHelper.getInstance().kpRelease();
        super.onDestroy();
        CCDirector.sharedDirector().end();
        System.exit(0);
    }

    /**
     * Mutes all sound and pauses the director so no frames are drawn while the activity is hidden.
     */
    public void onPause()
    {
        super.onPause();
        SoundEngine.sharedEngine().mute();
        CCDirector.sharedDirector().pause();
    }

    /**
     * Sound comes back only when UIManager.soundEnabled is set, so the player's mute choice
     * survives a pause; the director resumes after a garbage collection request.
     */
    public void onResume()
    {
        super.onResume();
        if(UIManager.soundEnabled)
            SoundEngine.sharedEngine().unmute();
        System.gc();
        CCDirector.sharedDirector().resume();
    }

    /**
     * Only the running scene's first child gets onEnter; other children are not notified. With no
     * scene or no child, nothing happens.
     */
    public void onStart()
    {
        super.onStart();
        CCScene scene = CCDirector.sharedDirector().getRunningScene();
        if(scene != null)
        {
            CCNode layer = scene.getChild(0);
            if(layer != null)
                layer.onEnter();
        }
    }

    /**
     * Mirror of onStart: onExit goes to the same first child.
     */
    protected void onStop()
    {
        super.onStop();
        CCScene scene = CCDirector.sharedDirector().getRunningScene();
        if(scene != null)
        {
            CCNode layer = scene.getChild(0);
            if(layer != null)
                layer.onExit();
        }
    }
}
