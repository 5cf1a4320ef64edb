// Stand-in for the cocos2d engine: moves a node to a position.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction
{
    private final float endX_;
    private final float endY_;
    private float startX_;
    private float startY_;

    private CCMoveTo(float duration, CGPoint position)
    {
        super(duration);
        endX_ = position.x;
        endY_ = position.y;
    }

    public static CCMoveTo action(float duration, CGPoint position)
    {
        return new CCMoveTo(duration, position);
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
        target_.setPosition(startX_ + (endX_ - startX_) * t, startY_ + (endY_ - startY_) * t);
    }
}
