// Stand-in for the cocos2d engine: a text label drawn from a strip of fixed-size glyph cells.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCLabelAtlas extends CCNode
{
    private final int itemWidth_;
    private final int itemHeight_;
    private String string_;

    private CCLabelAtlas(String text, String charMapFile, int itemWidth, int itemHeight)
    {
        // Loaded so that a missing glyph strip fails here, as it would in the engine.
        new CCTexture2D(charMapFile);
        itemWidth_ = itemWidth;
        itemHeight_ = itemHeight;
        setString(text);
    }

    /** Glyph i of charMapFile is the character startChar + i. */
    public static CCLabelAtlas label(String text, String charMapFile, int itemWidth,
        int itemHeight, char startChar)
    {
        // startChar is ignored here; cocos2d maps glyphs from it.
        return new CCLabelAtlas(text, charMapFile, itemWidth, itemHeight);
    }

    /** The content size becomes (length x cell width, cell height). */
    public void setString(String text)
    {
        string_ = text == null ? "" : text;
        setContentSize(string_.length() * itemWidth_, itemHeight_);
    }

    /** The text shown, for a reader of the screen. */
    public String toString()
    {
        return "label \"" + string_ + "\"";
    }
}
