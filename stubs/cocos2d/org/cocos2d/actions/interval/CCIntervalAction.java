// Stand-in for the cocos2d engine: an action that lasts a number of seconds.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCIntervalAction extends CCFiniteTimeAction
{
    protected float duration_;
    private float elapsed_;
    private boolean done_;

    protected CCIntervalAction(float duration)
    {
        duration_ = duration;
    }

    /** An action that only takes duration seconds. */
    public static CCIntervalAction action(float duration)
    {
        return new CCIntervalAction(duration);
    }

    @Override
    public void start(CCNode node)
    {
        super.start(node);
        elapsed_ = 0;
        done_ = false;
    }

    @Override
    public float step(float dt)
    {
        if (done_)
        {
            return dt;
        }
        elapsed_ += dt;
        if (elapsed_ >= duration_)
        {
            done_ = true;
            update(1);
            return elapsed_ - duration_;
        }
        update(elapsed_ / duration_);
        return 0;
    }

    @Override
    public boolean isDone()
    {
        return done_;
    }

    /** Applies the action at progress t, from 0 to 1. */
    protected void update(float t)
    {
    }
}
