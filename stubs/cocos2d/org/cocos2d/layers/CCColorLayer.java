// Stand-in for the cocos2d engine: a layer filled with one colour (nothing is drawn).
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer
{
    private ccColor4B color_;

    protected CCColorLayer(ccColor4B color, float width, float height)
    {
        color_ = color;
        setContentSize(width, height);
    }

    /** A window-sized layer. */
    public static CCColorLayer node(ccColor4B color)
    {
        CGSize size = CCDirector.sharedDirector().winSize();
        return new CCColorLayer(color, size.width, size.height);
    }

    public static CCColorLayer node(ccColor4B color, float width, float height)
    {
        return new CCColorLayer(color, width, height);
    }
}
