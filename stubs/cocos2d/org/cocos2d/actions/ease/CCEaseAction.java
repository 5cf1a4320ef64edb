// Stand-in for the cocos2d engine: the common part of the ease actions, which run their inner
// action; the easing curves are left out.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseAction extends CCIntervalAction
{
    private final CCIntervalAction other_;

    CCEaseAction(CCIntervalAction action)
    {
        super(0);
        other_ = action;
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
