// Stand-in for the cocos2d engine: a sprite frame; only its type is used.
package org.cocos2d.nodes;

public class CCSpriteFrame
{
}
