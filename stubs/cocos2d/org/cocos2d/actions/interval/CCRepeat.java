// Stand-in for the cocos2d engine: runs an action a number of times.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeat extends CCIntervalAction
{
    private final CCFiniteTimeAction other_;
    private final int times_;
    private int count_;

    private CCRepeat(CCFiniteTimeAction action, int times)
    {
        super(0);
        other_ = action;
        times_ = times;
    }

    public static CCRepeat action(CCFiniteTimeAction action, int times)
    {
        return new CCRepeat(action, times);
    }

    @Override
    public void start(CCNode node)
    {
        super.start(node);
        count_ = 0;
        other_.start(node);
    }

    @Override
    public float step(float dt)
    {
        while (count_ < times_)
        {
            float left = other_.step(dt);
            if (!other_.isDone())
            {
                return 0;
            }
            count_++;
            if (count_ >= times_)
            {
                return left;
            }
            // A round that used no time ends this frame's stepping.
            boolean used = left < dt;
            other_.start(target_);
            if (!used)
            {
                return 0;
            }
            dt = left;
        }
        return dt;
    }

    @Override
    public boolean isDone()
    {
        return count_ >= times_;
    }
}
