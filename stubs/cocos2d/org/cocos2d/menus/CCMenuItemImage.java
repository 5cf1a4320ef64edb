// Stand-in for the cocos2d engine: a menu item that calls target.selector(item) when tapped.
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;

public class CCMenuItemImage extends CCNode
{
    private final Object target_;
    private final String selector_;
    private boolean isEnabled_ = true;

    private CCMenuItemImage(String normalImage, String selectedImage, Object target,
        String selector)
    {
        CCTexture2D normal = new CCTexture2D(normalImage);
        // Loaded so that a missing image fails here, as it would in the engine.
        new CCTexture2D(selectedImage);
        target_ = target;
        // The selected image is never shown; cocos2d shows it while the item is pressed.
        selector_ = selector;
        setContentSize(normal.getWidth(), normal.getHeight());
        setAnchorPoint(0.5f, 0.5f);
    }

    /** selector names a public method of target that takes one Object: the tapped item. */
    public static CCMenuItemImage item(String normalImage, String selectedImage, Object target,
        String selector)
    {
        return new CCMenuItemImage(normalImage, selectedImage, target, selector);
    }

    /** A disabled item ignores taps. */
    public void setIsEnabled(boolean enabled)
    {
        isEnabled_ = enabled;
    }

    boolean isEnabled()
    {
        return isEnabled_;
    }

    /** Calls target.selector(this); a missing method throws. */
    void activate()
    {
        try
        {
            target_.getClass().getMethod(selector_, Object.class).invoke(target_, this);
        }
        catch (NoSuchMethodException | IllegalAccessException e)
        {
            throw new IllegalStateException("CCMenuItemImage: no public method " + selector_
                + "(Object) on " + target_.getClass().getName(), e);
        }
        catch (InvocationTargetException e)
        {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
            {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error)
            {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }
}
