// Stand-in for the cocos2d engine: runs actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction
{
    private final CCFiniteTimeAction[] actions_;
    private int current_;

    private CCSequence(CCFiniteTimeAction[] actions)
    {
        super(0);
        actions_ = actions;
    }

    public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest)
    {
        CCFiniteTimeAction[] actions = new CCFiniteTimeAction[rest.length + 1];
        actions[0] = first;
        System.arraycopy(rest, 0, actions, 1, rest.length);
        return new CCSequence(actions);
    }

    @Override
    public void start(CCNode node)
    {
        super.start(node);
        current_ = 0;
        actions_[0].start(node);
    }

    /** Time left over by one action goes to the next, so zero-length actions finish at once. */
    @Override
    public float step(float dt)
    {
        while (current_ < actions_.length)
        {
            CCFiniteTimeAction action = actions_[current_];
            float left = action.step(dt);
            if (!action.isDone())
            {
                return 0;
            }
            dt = left;
            current_++;
            if (current_ < actions_.length)
            {
                actions_[current_].start(target_);
            }
        }
        return dt;
    }

    @Override
    public boolean isDone()
    {
        return current_ >= actions_.length;
    }
}
