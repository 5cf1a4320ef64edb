// Stand-in for the cocos2d engine: an image from the assets; only its pixel size is kept.
package org.cocos2d.opengl;

import android.app.Activity;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCDirector;

public class CCTexture2D
{
    private static final long PNG_SIGNATURE = 0x89504E470D0A1A0AL;
    private static final int IHDR = 0x49484452;

    private final String imageFile_;
    private float width;
    private float height;

    /**
     * Engine-internal: reads assets/imageFile through the Activity's AssetManager. A missing or
     * unreadable file throws, naming the file.
     */
    public CCTexture2D(String imageFile)
    {
        imageFile_ = imageFile;
        Activity app = CCDirector.theApp;
        if (app == null)
        {
            throw new IllegalStateException("No Activity to load the image " + imageFile
                + " from: create the CCGLSurfaceView first");
        }
        try (InputStream in = new BufferedInputStream(app.getAssets().open(imageFile)))
        {
            readSize(in, imageFile);
        }
        catch (IOException e)
        {
            throw new RuntimeException("Cannot load the image asset " + imageFile, e);
        }
    }

    public float getWidth()
    {
        return width;
    }

    public float getHeight()
    {
        return height;
    }

    /** The image's file name, for a reader of the screen. */
    public String toString()
    {
        return imageFile_;
    }

    /** Takes the size from a PNG header, or else from BitmapFactory's bounds. */
    private void readSize(InputStream in, String imageFile) throws IOException
    {
        in.mark(64);
        DataInputStream data = new DataInputStream(in);
        try
        {
            if (data.readLong() == PNG_SIGNATURE)
            {
                data.readInt();
                if (data.readInt() == IHDR)
                {
                    width = data.readInt();
                    height = data.readInt();
                    return;
                }
            }
        }
        catch (IOException e)
        {
            // Too short for a PNG header: let BitmapFactory decide.
        }
        in.reset();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
        {
            throw new IOException("Not an image: " + imageFile);
        }
        width = options.outWidth;
        height = options.outHeight;
    }
}
