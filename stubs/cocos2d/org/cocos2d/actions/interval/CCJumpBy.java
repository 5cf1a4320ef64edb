// Stand-in for the cocos2d engine: moves a node by an offset in a number of hops.
package org.cocos2d.actions.interval;

import org.cocos2d.types.CGPoint;

public class CCJumpBy extends CCMoveBy
{
    private final float height_;
    private final int jumps_;

    CCJumpBy(float duration, CGPoint delta, float height, int jumps)
    {
        super(duration, delta);
        height_ = height;
        jumps_ = jumps;
    }

    public static CCJumpBy action(float duration, CGPoint delta, float height, int jumps)
    {
        return new CCJumpBy(duration, delta, height, jumps);
    }

    /** The move's point, raised by the current hop. */
    @Override
    protected void update(float t)
    {
        super.update(t);
        float hop = (t * jumps_) % 1f;
        CGPoint position = target_.getPosition();
        target_.setPosition(position.x, position.y + height_ * 4 * hop * (1 - hop));
    }
}
