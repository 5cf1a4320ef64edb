// Stand-in for the cocos2d engine: a menu at (0,0) of its parent that takes touches on its own
// while it runs; a press and release on the same item activates it.
package org.cocos2d.menus;

import android.view.MotionEvent;

import java.util.List;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Tracks one pressed item from touch down to touch up and activates it only if the touch is
 * released over that same item; unlike the engine, which centres a new menu in the window and
 * shows a pressed item's selected image, this stub sets no position of its own and never changes
 * an item's look while it is pressed.
 */
public class CCMenu extends CCNode implements CCTouchDelegateProtocol
{
    private CCMenuItemImage selected_;

    private CCMenu()
    {
    }

    /** The items keep the positions they were given. */
    public static CCMenu menu(CCMenuItemImage... items)
    {
        CCMenu menu = new CCMenu();
        for (CCMenuItemImage item : items)
        {
            menu.addChild(item);
        }
        return menu;
    }

    @Override
    public void onEnter()
    {
        super.onEnter();
        CCTouchDispatcher.sharedDispatcher().addDelegate(this);
    }

    @Override
    public void onExit()
    {
        CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
        selected_ = null;
        super.onExit();
    }

    public boolean ccTouchesBegan(MotionEvent event)
    {
        selected_ = itemAt(event);
        return selected_ != null;
    }

    public boolean ccTouchesMoved(MotionEvent event)
    {
        return selected_ != null;
    }

    public boolean ccTouchesEnded(MotionEvent event)
    {
        CCMenuItemImage item = selected_;
        selected_ = null;
        if (item == null)
        {
            return false;
        }
        if (itemAt(event) == item)
        {
            item.activate();
        }
        return true;
    }

    public boolean ccTouchesCancelled(MotionEvent event)
    {
        boolean tracking = selected_ != null;
        selected_ = null;
        return tracking;
    }

    /** The topmost visible, enabled item that belongs to this menu under the touch, or null. */
    private CCMenuItemImage itemAt(MotionEvent event)
    {
        CGPoint point = new CGPoint();
        CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), point);
        List<CCNode> children = getChildren();
        for (int i = children.size() - 1; i >= 0; i--)
        {
            if (!(children.get(i) instanceof CCMenuItemImage)
                || children.get(i).getParent() != this)
            {
                continue;
            }
            CCMenuItemImage item = (CCMenuItemImage) children.get(i);
            CGRect box = item.getScreenBoundingBox();
            if (item.isEnabled() && isShown(item) && CGRect.containsPoint(box, point))
            {
                return item;
            }
        }
        return null;
    }

    private static boolean isShown(CCNode node)
    {
        for (CCNode n = node; n != null; n = n.getParent())
        {
            if (!n.getVisible())
            {
                return false;
            }
        }
        return true;
    }
}
