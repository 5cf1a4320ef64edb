// Stand-in for the cocos2d engine: runs its inner action; the easing curve is left out.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseExponentialOut extends CCIntervalAction
{
    private final CCIntervalAction other_;

    private CCEaseExponentialOut(CCIntervalAction action)
    {
        super(0);
        other_ = action;
    }

    public static CCEaseExponentialOut action(CCIntervalAction action)
    {
        return new CCEaseExponentialOut(action);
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
        return other_.step(dt);
    }

    @Override
    public boolean isDone()
    {
        return other_.isDone();
    }
}
