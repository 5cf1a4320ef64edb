// Stand-in for the cocos2d engine: a plain View that draws nothing and passes its touches to
// CCTouchDispatcher.
package org.cocos2d.opengl;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;

public class CCGLSurfaceView extends View
{
    public CCGLSurfaceView(Context context)
    {
        super(context);
        if (context instanceof Activity)
        {
            CCDirector.theApp = (Activity) context;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        CCTouchDispatcher.sharedDispatcher().dispatchTouch(event);
        return true;
    }
}
