// Stand-in for the cocos2d engine: an RGB colour with 0-255 components.
package org.cocos2d.types;

public class ccColor3B
{
    public static final ccColor3B ccWHITE = new ccColor3B(255, 255, 255);
    public static final ccColor3B ccGRAY = new ccColor3B(166, 166, 166);

    private final int r;
    private final int g;
    private final int b;

    private ccColor3B(int r, int g, int b)
    {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public static ccColor3B ccc3(int r, int g, int b)
    {
        return new ccColor3B(r, g, b);
    }
}
