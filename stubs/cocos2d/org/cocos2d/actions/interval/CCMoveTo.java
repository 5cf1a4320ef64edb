// Stand-in for the cocos2d engine: moves a node to a position.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCMoveBy
{
    private final CGPoint end_;

    private CCMoveTo(float duration, CGPoint position)
    {
        super(duration, CGPoint.zero());
        end_ = CGPoint.make(position.x, position.y);
    }

    public static CCMoveTo action(float duration, CGPoint position)
    {
        return new CCMoveTo(duration, position);
    }

    @Override
    public void start(CCNode node)
    {
        super.start(node);
        startOffset(end_);
    }
}
