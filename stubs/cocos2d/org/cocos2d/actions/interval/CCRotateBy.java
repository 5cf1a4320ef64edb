// Stand-in for the cocos2d engine: turns a node by an angle (degrees, clockwise).
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCIntervalAction
{
    private final float angle_;
    private float startAngle_;

    private CCRotateBy(float duration, float angle)
    {
        super(duration);
        angle_ = angle;
    }

    public static CCRotateBy action(float duration, float angle)
    {
        return new CCRotateBy(duration, angle);
    }

    @Override
    public void start(CCNode node)
    {
        super.start(node);
        startAngle_ = node.getRotation();
    }

    @Override
    protected void update(float t)
    {
        target_.setRotation(startAngle_ + angle_ * t);
    }
}
