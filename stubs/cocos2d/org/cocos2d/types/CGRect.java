// Stand-in for the cocos2d engine: a rectangle made of an origin and a size.
package org.cocos2d.types;

public class CGRect
{
    public CGPoint origin;
    public CGSize size;

    public CGRect(CGPoint origin, CGSize size)
    {
        this.origin = origin;
        this.size = size;
    }

    public static CGRect make(float x, float y, float width, float height)
    {
        return new CGRect(CGPoint.make(x, y), CGSize.make(width, height));
    }

    /** True when p lies inside r or on its edge. */
    public static boolean containsPoint(CGRect r, CGPoint p)
    {
        return p.x >= r.origin.x && p.x <= r.origin.x + r.size.width
            && p.y >= r.origin.y && p.y <= r.origin.y + r.size.height;
    }
}
