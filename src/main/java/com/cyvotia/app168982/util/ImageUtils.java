package com.cyvotia.app168982.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.cyvotia.app168982.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A class for working with bitmap images. 
 */
public final class ImageUtils {
    
    /**
     * Gets a given image as a thumbnail-sized image.
     * @param image The image to get as a thumbnail.
     * @param src_width The desired width in device-independent pixels.
     * @param src_height The desired height in device-independent pixels.
     * @return The image at thumbnail ratio.
     */
    public final static Bitmap getAsThumbnail(final Bitmap image, int src_width, int src_height) {
        // Without display metrics, scale stays 1 and the bitmap's own width and height are used.
        float scale = 1;
        
        int image_width = image.getWidth();
        int image_height = image.getHeight();
        DisplayMetrics metrics = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics(); 
        if (metrics != null) {
            scale = metrics.density; 
            // The scaled sizes convert the bitmap from its own density to the display's density.
            image_width = image.getScaledWidth(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics());
            image_height = image.getScaledHeight(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics());
        }
        
        // The target box in pixels, rounded up. Example: 100 by 100 DIP at density 1.5 gives 150
        // by 150.
        int width = (int)Math.ceil(src_width * scale);
        int height = (int)Math.ceil(src_height * scale);
        float ratio = (float)image_width/(float)image_height;
        // The longer side keeps the box size and the other side shrinks by the aspect ratio.
        // Example: a 300 by 200 image has ratio 1.5, so a 150 by 150 box becomes 150 by 100. A
        // square image keeps the box as it is.
        if (image_width > image_height) {
            height = (int)(height / ratio);
        } else if (image_height > image_width) {
            width = (int)(width * ratio);
        }
        return resize(image, width, height);
    }
    
    /**
     * Resizes a given image to the given dimensions. Note the dimensions are translated to be device
     * independent.
     * @param bitmapOrg The source bitmap to resize.
     * @param src_width The dip (device independent pixel) width.
     * @param src_height The dip (device independent pixel) height.
     * @return The resized bitmap.
     */
    public final static Bitmap resizeDIP(Bitmap bitmapOrg, int src_width, int src_height) {
        // Example: 50 by 50 DIP at density 2 gives 100 by 100 pixels, rounded up.
        DisplayMetrics metrics = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics(); 
        float density = metrics.density;
        int width = (int)Math.ceil(src_width * density);
        int height = (int)Math.ceil(src_height * density);
        return resize(bitmapOrg, width, height);
    }
    
    /**
     * Resizes a given image to the given dimensions in pixels.
     * @param bitmapOrg The source bitmap to resize.
     * @param width The desired number of pixels wide.
     * @param height The desired number of pixels high.
     * @return The resized bitmap.
     */
    public final static Bitmap resize(Bitmap bitmapOrg, int width, int height) {
        // The last argument turns on filtering for smoother scaling.
        return Bitmap.createScaledBitmap(bitmapOrg, width, height, true);
    }
    
    /**
     * Loads an image from disk.
     * @param path The path to the image to load.
     * @return The loaded image.
     * @throws IOException Thrown if there was a problem during load.
     */
    public final static Bitmap load(File path) throws IOException {
        Bitmap image = null;
        InputStream is = null;
        try {
        	// A missing file returns null instead of throwing.
        	if (path.exists()) {
                is = new FileInputStream(path);
                image = load(is);
        	}
        } finally {
            // The stream is closed even if decoding throws.
            if (is != null) {
                is.close();
            }
        }
        return image;
    }
    
    /**
     * Loads an image from the passed in input stream.
     * @param in The stream to load the image from.
     * @return The loaded image or <code>null</code> if not able to be loaded.
     */
    public final static Bitmap load(InputStream in) {
        // Returns null when the data cannot be decoded.
        return BitmapFactory.decodeStream(in);
    }

}
