// Stand-in for the cocos2d engine: shows an animation's frames on a sprite, once.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;

/**
 * Unlike the engine, whose default action restores the sprite's original frame at the end, this
 * stub leaves the last frame showing.
 */
public class CCAnimate extends CCIntervalAction
{
    private final CCAnimation animation_;
    private List<CCTexture2D> frames_;
    private int shown_;

    private CCAnimate(CCAnimation animation)
    {
        super(0);
        animation_ = animation;
    }

    public static CCAnimate action(CCAnimation animation)
    {
        return new CCAnimate(animation);
    }

    /** Takes the animation's frames as they are when the action starts. */
    @Override
    public void start(CCNode node)
    {
        frames_ = animation_.getFrames();
        duration_ = frames_.size() * animation_.getDelay();
        shown_ = -1;
        super.start(node);
    }

    @Override
    protected void update(float t)
    {
        if (frames_.isEmpty() || !(target_ instanceof CCSprite))
        {
            return;
        }
        int index = Math.min(frames_.size() - 1, (int) (t * frames_.size()));
        if (index != shown_)
        {
            shown_ = index;
            ((CCSprite) target_).setTexture(frames_.get(index));
        }
    }
}
