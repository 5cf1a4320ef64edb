// Stand-in for the cocos2d engine: an action that comes to an end.
package org.cocos2d.actions.base;

/**
 * Holds no duration here; cocos2d keeps an action's duration in this class.
 */
public abstract class CCFiniteTimeAction extends CCAction
{
}
