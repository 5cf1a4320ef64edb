// Stand-in for the cocos2d engine: moves a node by an offset in a number of hops.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCJumpBy extends CCIntervalAction
{
    private float deltaX_;
    private float deltaY_;
    private final float height_;
    private final int jumps_;
    private float startX_;
    private float startY_;

    CCJumpBy(float duration, CGPoint delta, float height, int jumps)
    {
        super(duration);
        deltaX_ = delta.x;
        deltaY_ = delta.y;
        height_ = height;
        jumps_ = jumps;
    }

    public static CCJumpBy action(float duration, CGPoint delta, float height, int jumps)
    {
        return new CCJumpBy(duration, delta, height, jumps);
    }

    @Override
    public void start(CCNode node)
    {
        super.start(node);
        CGPoint position = node.getPosition();
        startX_ = position.x;
        startY_ = position.y;
    }

    /** Engine-internal, for CCJumpTo: the offset becomes the way from the start to end. */
    void startOffset(CGPoint end)
    {
        deltaX_ = end.x - startX_;
        deltaY_ = end.y - startY_;
    }

    @Override
    protected void update(float t)
    {
        float hop = (t * jumps_) % 1f;
        float y = height_ * 4 * hop * (1 - hop);
        target_.setPosition(startX_ + deltaX_ * t, startY_ + deltaY_ * t + y);
    }
}
