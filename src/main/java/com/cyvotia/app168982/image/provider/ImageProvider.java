/*
 * Turns a downloaded image stream into a Bitmap for an ImageCacheRef and reports the outcome
 * through an ImageProviderResult. Files whose URL ends in "jpg" are decoded through a
 * PatchInputStream and all others are decoded directly. The download target is the entry's own
 * cache file, the same file ImageCacheRef later reads from and writes to.
 */
package com.cyvotia.app168982.image.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app168982.cache.Result;
import com.cyvotia.app168982.error.ErrorHandler;
import com.cyvotia.app168982.image.cache.ImageCacheRef;
import com.cyvotia.app168982.io.PatchInputStream;
import com.cyvotia.app168982.net.IDownloader;
import com.cyvotia.app168982.provider.UrlDataProvider;

import java.io.File;
import java.io.InputStream;

public class ImageProvider extends UrlDataProvider<Bitmap, ImageCacheRef, ImageProviderResult>
{
    public ImageProvider(IDownloader downloader)
    {
        super(downloader);
    }


    @Override
    public ImageProviderResult createResult()
    {
        return new ImageProviderResult();
    }


    @Override
    public void loadFromStream(Context context, ImageProviderResult retVal, ImageCacheRef p, InputStream is) throws Exception
    {
        // Lower-casing makes "PHOTO.JPG" match; a URL ending in "jpeg" does not end in "jpg" and
        // takes the plain decode path.
        String s=p.getUrl().toLowerCase();
        try
        {
            Bitmap bmp;
            if(s.endsWith("jpg"))
            {
                // JPEG streams are decoded through a PatchInputStream
                bmp=BitmapFactory.decodeStream(new PatchInputStream(is));
            }
            else
            {
                bmp=BitmapFactory.decodeStream(is);
            }
            
            // decodeStream returns null for data it cannot decode, which maps to
            // RESULT_FAIL_NOT_FOUND. A decoded bitmap maps to RESULT_SUCCESS.
            if(bmp!=null)  {
                retVal.setData(bmp);
                retVal.setResult(Result.RESULT_SUCCESS);
            }
            else {
                retVal.setResult(Result.RESULT_FAIL_NOT_FOUND);
            }
        }
        catch(OutOfMemoryError e)
        {
            ErrorHandler.handleException(e);
            // Only OutOfMemoryError is turned into a result code here; other exceptions from
            // decoding propagate to the caller.
            retVal.setResult(Result.RESULT_FAIL_OUT_OF_MEMORY);
        }
    }


    @Override
    public File getLocalTempFileForDownload(Context context, ImageCacheRef p)
    {
        // The download is written straight to the path that ImageCacheRef uses for its full image.
        return p.getFile(context);
    }

}
