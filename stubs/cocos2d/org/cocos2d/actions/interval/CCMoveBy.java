// Stand-in for the cocos2d engine: moves a node by an offset.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCIntervalAction
{
    private final float deltaX_;
    private final float deltaY_;
    private float startX_;
    private float startY_;

    private CCMoveBy(float duration, CGPoint delta)
    {
        super(duration);
        deltaX_ = delta.x;
        deltaY_ = delta.y;
    }

    public static CCMoveBy action(float duration, CGPoint delta)
    {
        return new CCMoveBy(duration, delta);
    }

    @Override
    public void start(CCNode node)
    {
        super.start(node);
        CGPoint position = node.getPosition();
        startX_ = position.x;
        startY_ = position.y;
    }

    @Override
    protected void update(float t)
    {
        target_.setPosition(startX_ + deltaX_ * t, startY_ + deltaY_ * t);
    }
}
