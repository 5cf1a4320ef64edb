// Stand-in for the cocos2d engine: a named list of frame images shown delay seconds apart.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.opengl.CCTexture2D;

public class CCAnimation
{
    private final float delay_;
    private final List<CCTexture2D> frames_ = new ArrayList<>();

    private CCAnimation(float delay)
    {
        delay_ = delay;
    }

    public static CCAnimation animation(String name, float delay)
    {
        // The name is dropped here; cocos2d keeps it.
        return new CCAnimation(delay);
    }

    /** Appends a frame loaded from assets/imageFile. */
    public void addFrame(String imageFile)
    {
        frames_.add(new CCTexture2D(imageFile));
    }

    /** Engine-internal (CCAnimate): seconds per frame. */
    public float getDelay()
    {
        return delay_;
    }

    /** Engine-internal (CCAnimate): a copy of the frames. */
    public List<CCTexture2D> getFrames()
    {
        return new ArrayList<>(frames_);
    }
}
