// Stand-in for the cocos2d engine: moves a node to a position in a number of hops.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCJumpTo extends CCJumpBy
{
    private final CGPoint end_;

    private CCJumpTo(float duration, CGPoint position, float height, int jumps)
    {
        super(duration, CGPoint.zero(), height, jumps);
        end_ = CGPoint.make(position.x, position.y);
    }

    public static CCJumpTo action(float duration, CGPoint position, float height, int jumps)
    {
        return new CCJumpTo(duration, position, height, jumps);
    }

    @Override
    public void start(CCNode node)
    {
        super.start(node);
        startOffset(end_);
    }
}
