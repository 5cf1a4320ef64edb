// Stand-in for the cocos2d engine: a progress bar image with a type and a percentage.
package org.cocos2d.actions;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;

public class CCProgressTimer extends CCNode
{
    public static final int kCCProgressTimerTypeHorizontalBarLR = 2;

    private int type_;
    private float percentage_;

    private CCProgressTimer(String imageFile)
    {
        CCTexture2D texture = new CCTexture2D(imageFile);
        setContentSize(texture.getWidth(), texture.getHeight());
        setAnchorPoint(0.5f, 0.5f);
    }

    public static CCProgressTimer progress(String imageFile)
    {
        return new CCProgressTimer(imageFile);
    }

    public void setType(int type)
    {
        type_ = type;
    }

    /** 0 to 100. */
    public void setPercentage(float percentage)
    {
        // This stub only stores the value; cocos2d also redraws the bar.
        percentage_ = percentage;
    }
}
