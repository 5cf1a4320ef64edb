// Stand-in for the cocos2d engine: moves a node to a position in a number of hops.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCJumpTo extends CCIntervalAction
{
    private final float endX_;
    private final float endY_;
    private final float height_;
    private final int jumps_;
    private float startX_;
    private float startY_;

    private CCJumpTo(float duration, CGPoint position, float height, int jumps)
    {
        super(duration);
        endX_ = position.x;
        endY_ = position.y;
        height_ = height;
        jumps_ = jumps;
    }

    public static CCJumpTo action(float duration, CGPoint position, float height, int jumps)
    {
        return new CCJumpTo(duration, position, height, jumps);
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
        float hop = (t * jumps_) % 1f;
        float y = height_ * 4 * hop * (1 - hop);
        target_.setPosition(startX_ + (endX_ - startX_) * t, startY_ + (endY_ - startY_) * t + y);
    }
}
