// Stand-in for the cocos2d engine: runs an action again and again.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction
{
    private final CCIntervalAction other_;

    private CCRepeatForever(CCIntervalAction action)
    {
        other_ = action;
    }

    public static CCRepeatForever action(CCIntervalAction action)
    {
        return new CCRepeatForever(action);
    }

    @Override
    public void start(CCNode node)
    {
        super.start(node);
        other_.start(node);
    }

    @Override
    public float step(float dt)
    {
        float left = other_.step(dt);
        while (other_.isDone())
        {
            // A round that used no time ends this frame's stepping.
            boolean used = left < dt;
            other_.start(target_);
            if (!used || left <= 0)
            {
                break;
            }
            dt = left;
            left = other_.step(dt);
        }
        return 0;
    }

    @Override
    public boolean isDone()
    {
        return false;
    }
}
