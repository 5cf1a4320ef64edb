// Stand-in for the cocos2d engine: hands each touch to the running menus, then to the running
// touch-enabled layers, until one takes it.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.protocols.CCTouchDelegateProtocol;

public class CCTouchDispatcher
{
    private static final CCTouchDispatcher sharedDispatcher_ = new CCTouchDispatcher();

    private final List<CCTouchDelegateProtocol> delegates_ = new ArrayList<>();

    private CCTouchDispatcher()
    {
    }

    public static CCTouchDispatcher sharedDispatcher()
    {
        return sharedDispatcher_;
    }

    /** Engine-internal: CCLayer and CCMenu register here while they run. */
    public void addDelegate(CCTouchDelegateProtocol delegate)
    {
        if (delegate != null && !delegates_.contains(delegate))
        {
            delegates_.add(delegate);
        }
    }

    /** Does nothing for a delegate that is not registered. */
    public void removeDelegate(CCTouchDelegateProtocol delegate)
    {
        delegates_.remove(delegate);
    }

    /**
     * Engine-internal (CCGLSurfaceView): offers a DOWN, MOVE, UP or CANCEL event to the menus,
     * then to the layers, the latest registered first, until one returns true.
     */
    public boolean dispatchTouch(MotionEvent event)
    {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
            && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)
        {
            return false;
        }
        // A copy: a handler may change scenes, and so this list.
        List<CCTouchDelegateProtocol> delegates = new ArrayList<>(delegates_);
        // Latest registered goes first; cocos2d instead orders delegates by the priority they were
        // added with.
        Collections.reverse(delegates);
        for (int pass = 0; pass < 2; pass++)
        {
            for (CCTouchDelegateProtocol delegate : delegates)
            {
                if ((delegate instanceof CCMenu) != (pass == 0) || !delegates_.contains(delegate))
                {
                    continue;
                }
                if (offer(delegate, action, event))
                {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean offer(CCTouchDelegateProtocol delegate, int action, MotionEvent event)
    {
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                return delegate.ccTouchesBegan(event);
            case MotionEvent.ACTION_MOVE:
                return delegate.ccTouchesMoved(event);
            case MotionEvent.ACTION_UP:
                return delegate.ccTouchesEnded(event);
            default:
                return delegate.ccTouchesCancelled(event);
        }
    }
}
