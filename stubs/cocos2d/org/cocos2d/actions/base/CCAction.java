// Stand-in for the cocos2d engine: an action that a node steps each frame.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction
{
    protected CCNode target_;

    /** Engine-internal: (re)starts this action on node. */
    public void start(CCNode node)
    {
        target_ = node;
    }

    /** Engine-internal: advances by dt seconds; once done, returns the part of dt not used. */
    public abstract float step(float dt);

    /** Engine-internal. */
    public abstract boolean isDone();
}
