// Stand-in for the cocos2d engine: no fade is drawn, so the scene is handed over at once.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.ccColor3B;

public class CCFadeTransition extends CCScene
{
    private CCFadeTransition()
    {
    }

    public static CCScene transition(float duration, CCScene scene)
    {
        // No fade, unlike cocos2d.
        return scene;
    }

    public static CCScene transition(float duration, CCScene scene, ccColor3B color)
    {
        return scene;
    }
}
