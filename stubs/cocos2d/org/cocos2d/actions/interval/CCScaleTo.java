// Stand-in for the cocos2d engine: scales a node to a factor.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCIntervalAction
{
    private final float endScale_;
    private float startScaleX_;
    private float startScaleY_;

    private CCScaleTo(float duration, float scale)
    {
        super(duration);
        endScale_ = scale;
    }

    public static CCScaleTo action(float duration, float scale)
    {
        return new CCScaleTo(duration, scale);
    }

    @Override
    public void start(CCNode node)
    {
        super.start(node);
        startScaleX_ = node.getScaleX();
        startScaleY_ = node.getScaleY();
    }

    @Override
    protected void update(float t)
    {
        target_.setScaleX(startScaleX_ + (endScale_ - startScaleX_) * t);
        target_.setScaleY(startScaleY_ + (endScale_ - startScaleY_) * t);
    }
}
