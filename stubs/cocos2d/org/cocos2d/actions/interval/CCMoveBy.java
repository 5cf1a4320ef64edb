// Stand-in for the cocos2d engine: moves a node by an offset.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCIntervalAction
{
    private float deltaX_;
    private float deltaY_;
    private float startX_;
    private float startY_;

    CCMoveBy(float duration, CGPoint delta)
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

    /** Engine-internal, for CCMoveTo and CCJumpTo: the offset becomes the way from the start to end. */
    void startOffset(CGPoint end)
    {
        deltaX_ = end.x - startX_;
        deltaY_ = end.y - startY_;
    }

    @Override
    protected void update(float t)
    {
        target_.setPosition(startX_ + deltaX_ * t, startY_ + deltaY_ * t);
    }
}
