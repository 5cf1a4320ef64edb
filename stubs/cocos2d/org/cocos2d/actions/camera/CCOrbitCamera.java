// Stand-in for the cocos2d engine: a camera orbit; here only a timed action with no effect.
package org.cocos2d.actions.camera;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCOrbitCamera extends CCIntervalAction
{
    private CCOrbitCamera(float duration)
    {
        super(duration);
    }

    public static CCOrbitCamera action(float duration, float radius, float deltaRadius,
        float angleZ, float deltaAngleZ, float angleX, float deltaAngleX)
    {
        // The radius and angles are dropped; cocos2d moves the node's camera with them.
        return new CCOrbitCamera(duration);
    }
}
