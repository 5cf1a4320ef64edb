package com.telsarel.suansuan.utils;

import org.cocos2d.types.ccColor3B;

/**
 * This interface declares the color constants that used in the app.
 * 
 */
public interface AppConst {
	/**
	 * RGB components, each in the 0-255 range that ccColor3B holds.
	 */
	ccColor3B darkSlateGray = ccColor3B.ccc3(0x2f, 0x4f, 0x4f);
}
