// Stand-in for the cocos2d engine: a window-sized layer (anchor (0,0)) that takes touches while
// it runs with touch enabled and hands them to the delegates added to it.
package org.cocos2d.layers;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGSize;

public class CCLayer extends CCNode implements CCTouchDelegateProtocol
{
    private static final int BEGAN = 0;
    private static final int MOVED = 1;
    private static final int ENDED = 2;
    private static final int CANCELLED = 3;

    private final List<CCTouchDelegateProtocol> delegates_ = new ArrayList<>();
    private boolean isTouchEnabled_;
    private boolean entered_;

    public CCLayer()
    {
        CGSize size = CCDirector.sharedDirector().winSize();
        setContentSize(size.width, size.height);
    }

    /**
     * A layer stays placed by its bottom-left corner: its anchor point is kept at (0,0), so
     * setPosition places that corner and a scale maps its space from there.
     */
    @Override
    public void setAnchorPoint(float x, float y)
    {
        // Any anchor asked for is dropped; cocos2d lets a layer's anchor be set and starts it at
        // (0.5,0.5).
        super.setAnchorPoint(0, 0);
    }

    /** While running, this registers or unregisters the layer with the dispatcher at once. */
    public void setIsTouchEnabled(boolean enabled)
    {
        if (isTouchEnabled_ == enabled)
        {
            return;
        }
        isTouchEnabled_ = enabled;
        if (entered_)
        {
            if (enabled)
            {
                CCTouchDispatcher.sharedDispatcher().addDelegate(this);
            }
            else
            {
                CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
            }
        }
    }

    /** Adds a delegate once; delegates get this layer's touches in the order they were added. */
    public void addDelegate(CCTouchDelegateProtocol delegate, int priority)
    {
        if (delegate != null && !delegates_.contains(delegate))
        {
            delegates_.add(delegate);
        }
    }

    /** Does nothing for a delegate this layer does not hold. */
    public void removeDelegate(CCTouchDelegateProtocol delegate)
    {
        delegates_.remove(delegate);
    }

    @Override
    public void onEnter()
    {
        entered_ = true;
        if (isTouchEnabled_)
        {
            CCTouchDispatcher.sharedDispatcher().addDelegate(this);
        }
        super.onEnter();
    }

    @Override
    public void onExit()
    {
        CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
        entered_ = false;
        super.onExit();
    }

    public boolean ccTouchesBegan(MotionEvent event)
    {
        return forward(event, BEGAN);
    }

    public boolean ccTouchesMoved(MotionEvent event)
    {
        return forward(event, MOVED);
    }

    public boolean ccTouchesEnded(MotionEvent event)
    {
        return forward(event, ENDED);
    }

    public boolean ccTouchesCancelled(MotionEvent event)
    {
        return forward(event, CANCELLED);
    }

    /** Offers the touch to the delegates in order until one takes it. */
    private boolean forward(MotionEvent event, int phase)
    {
        for (CCTouchDelegateProtocol delegate : new ArrayList<>(delegates_))
        {
            if (!delegates_.contains(delegate))
            {
                continue;
            }
            boolean taken;
            switch (phase)
            {
                case BEGAN:
                    taken = delegate.ccTouchesBegan(event);
                    break;
                case MOVED:
                    taken = delegate.ccTouchesMoved(event);
                    break;
                case ENDED:
                    taken = delegate.ccTouchesEnded(event);
                    break;
                default:
                    taken = delegate.ccTouchesCancelled(event);
                    break;
            }
            if (taken)
            {
                return true;
            }
        }
        return false;
    }
}
