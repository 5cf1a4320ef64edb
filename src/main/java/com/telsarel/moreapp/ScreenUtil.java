/*
 * Caches display metrics in a singleton created on first use; updateMetrics must run with a
 * Context before the size getters return anything but zero.
 */
package com.telsarel.moreapp;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil 
{
    private static ScreenUtil instance = null; 
    
    private int widthPixels   = 0;
    private int heightPixels  = 0;
    private int densityDpi    = 0;
    /** 长宽dp */
    private float widthDp  = 0;
    private float heightDp = 0;
    private float density  = 1.0f;
    private String screenSizeText = null;
    
    private boolean isWideScreen = false;
    private int mStateBarHeight = 0;
 
    public static synchronized ScreenUtil getInstance()
    {
        if (instance == null)
        {
            instance = new ScreenUtil();
        }
        return instance;
    }
    
    public void updateMetrics(Context context) 
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
    
        density    = dm.density;
        widthPixels     = dm.widthPixels;
        heightPixels    = dm.heightPixels;
        densityDpi = dm.densityDpi;
        
        // Dimensions in dp are pixels divided by density; for example, 720 px at density 2.0 gives
        // 360 dp.
        widthDp   = widthPixels /density;
        heightDp  = heightPixels/density;
        
        // Wide means at least 640 pixels across in the current orientation.
        isWideScreen = widthPixels>=640;
        
        screenSizeText = heightPixels+"*"+widthPixels;
    }


    /**  返回 屏幕 长边长度的4/5 */
    public int getLongSideSize() 
    { 
        // Integer math multiplies first, so 1280 px gives 1280*4/5 = 1024 without losing precision
        // to an early division.
        return (widthPixels>heightPixels)?widthPixels*4/5:heightPixels*4/5; 
    }

    /**  返回 屏幕 短边长度的4/5 */
    public int getShortSideSize() 
    {
        return (widthPixels>heightPixels)?heightPixels*4/5:widthPixels*4/5; 
    }
    
}
