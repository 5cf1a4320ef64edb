// Stand-in for the cocos2d engine: runs its inner action; the easing curve is left out.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseElasticOut extends CCEaseAction
{
    private CCEaseElasticOut(CCIntervalAction action)
    {
        super(action);
    }

    public static CCEaseElasticOut action(CCIntervalAction action, float period)
    {
        // period is ignored here; cocos2d shapes the elastic curve with it.
        return new CCEaseElasticOut(action);
    }
}
