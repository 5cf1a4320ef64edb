// Stand-in for the cocos2d engine: runs its inner action; the easing curve is left out.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseExponentialOut extends CCEaseAction
{
    private CCEaseExponentialOut(CCIntervalAction action)
    {
        super(action);
    }

    public static CCEaseExponentialOut action(CCIntervalAction action)
    {
        return new CCEaseExponentialOut(action);
    }
}
