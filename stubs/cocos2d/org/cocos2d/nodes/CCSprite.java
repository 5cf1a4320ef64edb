// Stand-in for the cocos2d engine: an image node sized by its asset's pixel size.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode
{
    private CCTexture2D texture_;
    private ccColor3B color_ = ccColor3B.ccWHITE;
    private int opacity_ = 255;

    /** Loads assets/imageFile; a missing file throws, naming it. */
    public CCSprite(String imageFile)
    {
        this(new CCTexture2D(imageFile));
    }

    public CCSprite(CCSpriteFrame frame)
    {
        // The frame is ignored here: no texture and zero size, unlike cocos2d.
        setAnchorPoint(0.5f, 0.5f);
    }

    private CCSprite(CCTexture2D texture)
    {
        texture_ = texture;
        setContentSize(texture.getWidth(), texture.getHeight());
        setAnchorPoint(0.5f, 0.5f);
    }

    public static CCSprite sprite(String imageFile)
    {
        return new CCSprite(imageFile);
    }

    public static CCSprite sprite(CCSpriteFrame frame)
    {
        return new CCSprite(frame);
    }

    public void setColor(ccColor3B color)
    {
        color_ = color;
    }

    /** Changes the image; the content size stays as it is. */
    public void setTexture(CCTexture2D texture)
    {
        texture_ = texture;
    }

    public CCTexture2D getTexture()
    {
        return texture_;
    }

    public int getOpacity()
    {
        return opacity_;
    }

    public void setOpacity(int opacity)
    {
        opacity_ = opacity;
    }

    /** The image shown, for a reader of the screen. */
    public String toString()
    {
        return "sprite " + texture_;
    }
}
