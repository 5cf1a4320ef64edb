// Stand-in for the cocos2d engine: the director runs the scenes on a frame loop on the main
// Looper, so the Looper's clock is the game's clock.
package org.cocos2d.nodes;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector
{
    /** The Activity of the attached view (CCGLSurfaceView sets it too). */
    public static Activity theApp;

    private static final CCDirector sharedDirector_ = new CCDirector();

    private final Runnable frame_ = this::drawFrame;
    private Handler handler_;
    private View view_;
    private CCScene runningScene_;
    private CCScene nextScene_;
    private boolean paused_;
    private long lastFrameTime_;
    private double animationInterval_ = 1.0 / 60;
    private boolean landscape_;
    private boolean displayFPS_;
    private int projection_;

    private CCDirector()
    {
    }

    public static CCDirector sharedDirector()
    {
        return sharedDirector_;
    }

    public Activity getActivity()
    {
        return theApp;
    }

    public void attachInView(View view)
    {
        view_ = view;
        if (view.getContext() instanceof Activity)
        {
            theApp = (Activity) view.getContext();
        }
    }

    /** The attached view's size, or the display's before the view is laid out. */
    public CGSize winSize()
    {
        if (view_ != null && view_.getWidth() > 0 && view_.getHeight() > 0)
        {
            return CGSize.make(view_.getWidth(), view_.getHeight());
        }
        DisplayMetrics metrics = theApp != null ? theApp.getResources().getDisplayMetrics()
            : Resources.getSystem().getDisplayMetrics();
        return CGSize.make(metrics.widthPixels, metrics.heightPixels);
    }

    /** A view point (y down) as a point with y up from the bottom of winSize, written to out. */
    public void convertToGL(float x, float y, CGPoint out)
    {
        out.set(x, winSize().height - y);
    }

    public CGPoint convertToGL(CGPoint point)
    {
        CGPoint out = new CGPoint();
        convertToGL(point.x, point.y, out);
        return out;
    }

    /** Starts the frame loop; the scene enters at the start of the next frame. */
    public void runWithScene(CCScene scene)
    {
        paused_ = false;
        nextScene_ = scene;
        startLoop();
    }

    /** The scene takes over at the start of the next frame. */
    public void replaceScene(CCScene scene)
    {
        nextScene_ = scene;
    }

    public CCScene getRunningScene()
    {
        return runningScene_;
    }

    public void setLandscape(boolean landscape)
    {
        landscape_ = landscape;
    }

    /**
     * Only stored in this stub; cocos2d draws a frame-rate counter.
     */
    public void setDisplayFPS(boolean displayFPS)
    {
        displayFPS_ = displayFPS;
    }

    public void setAnimationInterval(double seconds)
    {
        animationInterval_ = seconds;
    }

    /**
     * Only stored here; cocos2d sets its GL projection from it.
     */
    public void setProjection(int projection)
    {
        projection_ = projection;
    }

    public void pause()
    {
        paused_ = true;
        stopLoop();
    }

    public void resume()
    {
        if (!paused_)
        {
            return;
        }
        paused_ = false;
        if (runningScene_ != null || nextScene_ != null)
        {
            startLoop();
        }
    }

    /** Stops the loop and exits the running scene. */
    public void end()
    {
        stopLoop();
        CCScene scene = runningScene_;
        runningScene_ = null;
        nextScene_ = null;
        if (scene != null)
        {
            scene.onExit();
        }
    }

    private void startLoop()
    {
        stopLoop();
        handler_ = new Handler(Looper.getMainLooper());
        lastFrameTime_ = SystemClock.uptimeMillis();
        handler_.postDelayed(frame_, frameMillis());
    }

    private void stopLoop()
    {
        if (handler_ != null)
        {
            handler_.removeCallbacks(frame_);
        }
    }

    private long frameMillis()
    {
        return Math.max(1, Math.round(animationInterval_ * 1000));
    }

    /** One frame: swap in a waiting scene, then step the running scene's nodes. */
    private void drawFrame()
    {
        handler_.postDelayed(frame_, frameMillis());
        long now = SystemClock.uptimeMillis();
        float dt = (now - lastFrameTime_) / 1000f;
        lastFrameTime_ = now;
        if (nextScene_ != null)
        {
            CCScene oldScene = runningScene_;
            CCScene newScene = nextScene_;
            nextScene_ = null;
            if (oldScene != newScene)
            {
                if (oldScene != null)
                {
                    oldScene.onExit();
                }
                runningScene_ = newScene;
                newScene.onEnter();
            }
        }
        if (runningScene_ != null)
        {
            // A node shown under several parents is stepped once, under the one it belongs to.
            List<CCNode> nodes = new ArrayList<>();
            nodes.add(runningScene_);
            for (int i = 0; i < nodes.size(); i++)
            {
                for (CCNode child : nodes.get(i).getChildren())
                {
                    if (child.getParent() == nodes.get(i))
                    {
                        nodes.add(child);
                    }
                }
            }
            for (CCNode node : nodes)
            {
                node.tick(dt);
            }
        }
    }
}
