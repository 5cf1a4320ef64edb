// Stand-in for the cocos2d engine: the root node of a scene, window-sized with anchor (0,0).
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

public class CCScene extends CCNode
{
    protected CCScene()
    {
        CGSize size = CCDirector.sharedDirector().winSize();
        setContentSize(size.width, size.height);
    }

    public static CCScene node()
    {
        return new CCScene();
    }
}
