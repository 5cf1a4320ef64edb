// Stand-in for the cocos2d engine: toggles a node's visibility, then restores it.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCBlink extends CCIntervalAction
{
    private final int blinks_;
    private boolean wasVisible_;

    private CCBlink(float duration, int blinks)
    {
        super(duration);
        blinks_ = blinks;
    }

    public static CCBlink action(float duration, int blinks)
    {
        return new CCBlink(duration, blinks);
    }

    @Override
    public void start(CCNode node)
    {
        super.start(node);
        wasVisible_ = node.getVisible();
    }

    @Override
    protected void update(float t)
    {
        if (t >= 1 || blinks_ <= 0)
        {
            target_.setVisible(wasVisible_);
            return;
        }
        float slice = 1f / blinks_;
        target_.setVisible(t % slice > slice / 2);
    }
}
