// Stand-in for the cocos2d engine: a mutable 2D point.
package org.cocos2d.types;

public class CGPoint
{
    public float x;
    public float y;

    public CGPoint()
    {
        this(0, 0);
    }

    private CGPoint(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public static CGPoint make(float x, float y)
    {
        return new CGPoint(x, y);
    }

    public static CGPoint ccp(float x, float y)
    {
        return new CGPoint(x, y);
    }

    /** A new point each call, since callers keep and change it. */
    public static CGPoint zero()
    {
        return new CGPoint(0, 0);
    }

    public void set(float x, float y)
    {
        this.x = x;
        this.y = y;
    }
}
