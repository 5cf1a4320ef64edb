// Stand-in for the cocos2d engine: a callback that CCNode.schedule calls with the elapsed seconds.
package org.cocos2d.actions;

public interface UpdateCallback
{
    void update(float delta);
}
