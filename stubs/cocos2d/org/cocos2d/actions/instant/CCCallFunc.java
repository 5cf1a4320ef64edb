// Stand-in for the cocos2d engine: calls a public no-argument method of a target by name.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCFiniteTimeAction
{
    private final Object receiver_;
    private final String selector_;
    private boolean done_;

    private CCCallFunc(Object receiver, String selector)
    {
        receiver_ = receiver;
        selector_ = selector;
    }

    /** selector names a public no-argument method of target; a missing one throws when reached. */
    public static CCCallFunc action(Object target, String selector)
    {
        return new CCCallFunc(target, selector);
    }

    @Override
    public void start(CCNode node)
    {
        super.start(node);
        done_ = false;
    }

    @Override
    public float step(float dt)
    {
        if (!done_)
        {
            done_ = true;
            call();
        }
        return dt;
    }

    @Override
    public boolean isDone()
    {
        return done_;
    }

    private void call()
    {
        Method method;
        try
        {
            method = receiver_.getClass().getMethod(selector_);
        }
        catch (NoSuchMethodException e)
        {
            throw new IllegalStateException("CCCallFunc: no public method " + selector_
                + "() on " + receiver_.getClass().getName(), e);
        }
        try
        {
            method.invoke(receiver_);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException("CCCallFunc: cannot call " + selector_ + "() on "
                + receiver_.getClass().getName(), e);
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
