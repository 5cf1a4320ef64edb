/*
 * Cache path and file-name helpers plus bitmap decoding for the resource loader. Downloads are
 * written under the name that buildCacheFileName gives, and readCachedBitmap looks them up with
 * the same name.
 */
package com.telsarel.moreapp.resloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telsarel.moreapp.HttpManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResLoaderUtil
{
	public final static String RES_LOAD_SUCCESS="success";
	
	public static String getCacheDir()
	{	
		String path = new File(HttpManager.getContext().getExternalFilesDir(null), "KPMoreApp").getAbsolutePath() + File.separator + "cache" + File.separator;
		File fp = new File(path);
	
		if(!fp.exists())
		{
			fp.mkdirs();			
		}
		
		return path;
	}

    public static String buildCacheFileName(String url) {
        String filename = "";
        if (!"".equals(url)) {
            filename = url.substring(url.lastIndexOf("/") + 1, url.length());
            int postion = filename.lastIndexOf(".");
            // A position of 0, as in .png, keeps the whole segment.
            if (postion > 0)
            {
            	filename = filename.substring(0, postion);
            }
            int hashcode = url.hashCode();
            String tmpHashStr = String.valueOf(hashcode);
            filename = tmpHashStr + "_" + filename;
        }
        return filename;
    }
    
    /**
     * Returns null when the file is missing or fails to decode; exceptions are swallowed.
     */
    public static Bitmap readCachedBitmap(String url)
    {
    	
    	String path =  ResLoaderUtil.getCacheDir() + ResLoaderUtil.buildCacheFileName(url);
    	Bitmap bmp = null;    	
		try {
			bmp = ResLoaderUtil.decodeBitmapFile(path);
		} catch (Exception e) {
			
		}    			   
	    
		return bmp;
    }
    
    public static Bitmap decodeBitmapFile(String path) throws IOException
    {
		Bitmap bmp = null;
		if(path!=null && path.length()>0)
		{
			File file = new File(path);
			if (file.exists())
			{
				InputStream is = new FileInputStream(path);					
				{
					BitmapFactory.Options option = new BitmapFactory.Options();
					option.inDither = false;
					option.inPurgeable = true;
					option.inInputShareable = true;
					option.inJustDecodeBounds = false;
					// BitmapFactory returns null when the data cannot be decoded.
					bmp = BitmapFactory.decodeStream(is, null, option);
					is.close();
				}
				
			}							
		}
		return bmp;
    }
    
}
