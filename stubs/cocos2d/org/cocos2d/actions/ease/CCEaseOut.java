// Stand-in for the cocos2d engine: runs its inner action; the easing curve is left out.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseOut extends CCEaseAction
{
    private CCEaseOut(CCIntervalAction action)
    {
        super(action);
    }

    public static CCEaseOut action(CCIntervalAction action, float rate)
    {
        // rate is ignored here; cocos2d eases time with it.
        return new CCEaseOut(action);
    }
}
