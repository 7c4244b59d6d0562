/*
 * A cache entry for one image URL that keeps only a small thumbnail bitmap in memory and stores
 * the full image and its thumbnail as PNG files, with the thumbnail path being the entry's file
 * path plus "_thumb". loadFromLocalStore and loadFromProvider each decode or fetch the full image,
 * record its size, build or load the thumbnail, and then recycle the full bitmap. getImage decodes
 * the full image again from disk on every call. onRemove releases the thumbnail and, when
 * destroying, deletes the thumbnail file. The cache field must be set before loadFromProvider
 * runs, because that method reads the provider through it.
 */
package com.cyvotia.app168982.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.cache.Result;
import com.cyvotia.app168982.cache.remote.RemoteCachePersistable;
import com.cyvotia.app168982.error.ErrorHandler;
import com.cyvotia.app168982.event.ICallback;
import com.cyvotia.app168982.image.provider.ImageProviderResult;
import com.cyvotia.app168982.systems.LogSystem;
import com.cyvotia.app168982.ui.SafeBitmapDrawable;
import com.cyvotia.app168982.util.ImageUtils;
import com.cyvotia.app168982.util.Vector2D;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Class to manage a CacheReference to an Image.  This will handle the details
 * of loading the image from the local device cache, or fetching the image
 * from the provider if it needs to be, and it keeps a thumbnail of the image.
 */
public final class ImageCacheRef extends RemoteCachePersistable
{
    /**
     * Set by setCache from ImageCache.put or ImageCacheRefFactory; loadFromProvider dereferences
     * it without a null check.
     */
    private ImageCache cache;
    /**
     * Created lazily and overwritten with the width and height of each full image that is loaded.
     */
    private Vector2D originalDimensions;
    /**
     * The only bitmap this entry holds between calls; isDataLoaded treats the entry as loaded only
     * while it is non-null and not recycled.
     */
    private Bitmap thumbnail;
    private int thumbnailWidth=100;
    private int thumbnailHeight=100;
    /**
     * Wrapper around thumbnail, built on first request and cleared by onRemove along with the
     * bitmap.
     */
    private SafeBitmapDrawable thumbnailDrawable;

    /**
     * Load the image this ImageCacheRef refers to from the local cache file.
     * @param context
     * @return the image, or null if it could not be loaded
     */
    public final SafeBitmapDrawable getImage(Context context)
    {
        SafeBitmapDrawable retVal=null;
        // Each call decodes the file again and wraps it in a new drawable; the full image is never
        // kept on this entry.
        Bitmap image=loadImage(context);
        if(image != null) {
            retVal=new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), image);
        }
        
        return retVal;
    }
    
    public final SafeBitmapDrawable getThumbnail()
    {
        // If there is no thumbnail yet, null is returned and the wrapper is built on a later call
        // once a thumbnail exists.
        if(thumbnailDrawable == null) {
            if(thumbnail != null) {
                thumbnailDrawable=new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), thumbnail);
            }
        }
        return thumbnailDrawable;
    }
    
    private final Bitmap loadImage(Context context)
    {
        Bitmap image=null;
        // A missing file, an IOException or an OutOfMemoryError all lead to a null result;
        // setOriginalDimensions ignores null.
        File file=getFile(context);
        if(file.exists())
        {
            try
            {
                LogSystem.getLogger().info("Loading image from disk");
                image=ImageUtils.load(file);
                setOriginalDimensions(image);
            }
            catch(IOException e)
            {
                ErrorHandler.handleException(e);
            }
            catch(OutOfMemoryError e)
            {
                ErrorHandler.handleException(e);
            }
        }
        return image;
    }
    
    @Override
    public synchronized boolean save(Context context) throws Exception
    {
        // Only the thumbnail is written here; the full image file is written by loadFromProvider
        // through saveImage.
        return saveThumbnail(context);
    }

    public File getThumbnailFile(Context context)
    {
        // For example a cache file "/x/abc" gives the thumbnail file "/x/abc_thumb".
        return new File(getFile(context).getAbsolutePath()+"_thumb");
    }
    
    private boolean saveThumbnail(Context context) throws IOException
    {
        boolean retVal=false;
        // With no thumbnail in memory nothing is written and false is returned.
        if(thumbnail != null) {
            File thumbfile=getThumbnailFile(context);
            // A thumbnail file that already exists is not rewritten and still counts as saved.
            if(!thumbfile.exists()) {
                OutputStream out=null;
                try
                {
                    if(thumbnail != null)
                    {
                        out=new FileOutputStream(thumbfile);
                        // PNG is lossless, so Android ignores the quality argument of 90.
                        thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
                        retVal=true;
                    }
                    else
                    {
                        LogSystem.getLogger().error("Thumbnail is null, but CANNOT BE!");
                    }
                }
                finally
                {
                    if(out != null)
                    {
                        out.close();
                    }
                }
            }
            else {
                retVal=true;
            }
        }
        return retVal;
        
    }
    
    private boolean saveImage(Context context, Bitmap image) throws IOException
    {
        boolean saved=false;
        File file=getFile(context);
        // As with the thumbnail, an existing file counts as saved. A null image with no file
        // returns false.
        if(!file.exists())
        {
            if(image != null)
            {
                OutputStream out=null;
                try
                {
                    out=new FileOutputStream(file);
                    image.compress(Bitmap.CompressFormat.PNG, 90, out);
                    saved=true;
                }
                finally
                {
                    if(out != null)
                    {
                        out.close();
                    }
                }
            }
        }
        else
        {
            saved=true;
        }
        return saved;
    }
    
    @Override
    public boolean isDataLoaded(Context context)
    {
        return (thumbnail != null && !thumbnail.isRecycled());
    }
    
    @Override
    public synchronized boolean onRemove(Context context, boolean destroy)
    {
        // The bitmap is recycled before the reference is dropped, and the drawable is cleared so
        // getThumbnail cannot return a wrapper around a recycled bitmap.
        if(thumbnail != null) {
            thumbnail.recycle();
            thumbnail=null;
        }
        thumbnailDrawable=null;
        // Without destroy the thumbnail file stays on disk, so a later loadFromLocalStore can read
        // it back.
        if(destroy) {
            File thumb=getThumbnailFile(context);
            if(thumb.exists()) {
                thumb.delete();
            }
        }
        return super.onRemove(context, destroy);
    }

    @Override
    protected <T> int loadFromLocalStore(Context context, ICallback<T> callback)
    {
        // Outcomes: if the thumbnail file exists it is loaded; if it is missing but the full image
        // loads, a thumbnail is built and saved; if both are missing the result is
        // RESULT_FAIL_NOT_FOUND.
        int retVal=Result.RESULT_SUCCESS_FILE;
        File thumbFile=getThumbnailFile(context);
        try
        {
            // The full image is decoded even when a thumbnail file exists, which refreshes
            // originalDimensions.
            Bitmap image=loadImage(context);
            try {
                if(thumbFile.exists()) {
                    thumbnail=ImageUtils.load(thumbFile);
                }
                else {
                    if(image == null) {
                        retVal=Result.RESULT_FAIL_NOT_FOUND;
                    }
                    else {
                        thumbnail=ImageUtils.getAsThumbnail(image, getThumbnailWidth(), getThumbnailHeight());
                        saveThumbnail(context);
                    }
                }
            }
            finally {
                // The full bitmap is recycled whatever happened above, so only the thumbnail stays
                // in memory.
                if(image != null) {
                    image.recycle();
                }
            }
        }
        catch(IOException e)
        {
            // An IOException from loading or saving the thumbnail replaces any earlier result
            // code.
            retVal=Result.RESULT_FAIL_IO_ERROR;
            ErrorHandler.handleException(e);
        }
        catch(OutOfMemoryError e)
        {
            retVal=Result.RESULT_FAIL_OUT_OF_MEMORY;
            ErrorHandler.handleException(e);
        }
        return retVal;
    }

    @Override
    protected <T> int loadFromProvider(Context context, ICallback<T> callback)
    {
        int retVal;
        // Without a provider the result is RESULT_FAIL_NO_PROVIDER and nothing is fetched.
        if(cache.getImageProvider() != null)
        {
            LogSystem.getLogger().info("Loading image from provider");
            ImageProviderResult result=cache.getImageProvider().getData(context, this, callback);
            // When the provider produced no bitmap, its own result code is returned unchanged.
            if(result.getData() != null)
            {
                // The provider's code is kept unless saving fails, which changes it to
                // RESULT_FAIL_IO_ERROR.
                retVal=result.getResult();
                Bitmap image=null;
                try {
                    image=result.getData();
                    if(image != null)
                    {
                        setOriginalDimensions(image);
                        try
                        {
                            // saveImage does not rewrite a file that already exists at getFile's
                            // path; its return value is not checked.
                            saveImage(context, image);
                            
                            thumbnail=ImageUtils.getAsThumbnail(image, getThumbnailWidth(), getThumbnailHeight());
                            saveThumbnail(context);
                        }
                        catch (IOException e) {
                            retVal=Result.RESULT_FAIL_IO_ERROR;
                            ErrorHandler.handleException(e);
                        }
                    }
                }
                finally
                {
                    // The full bitmap is recycled after the thumbnail has been derived from it.
                    if(image != null)
                    {
                        image.recycle();
                    }
                    
                }
            }
            else {
                retVal=result.getResult();
            }
        }
        else
        {
            retVal=Result.RESULT_FAIL_NO_PROVIDER;
        }
        return retVal;
    }

    /**
     * @return the cache
     */
    public final ImageCache getCache()
    {
        return cache;
    }

    /**
     * @param cache the cache to set
     */
    protected final void setCache(ImageCache cache)
    {
        this.cache = cache;
    }

    /**
     * @return the thumbnailWidth
     */
    public int getThumbnailWidth()
    {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(int thumbnailWidth)
    {
        this.thumbnailWidth = thumbnailWidth;
    }

    /**
     * @return the thumbnailHeight
     */
    public int getThumbnailHeight()
    {
        return thumbnailHeight;
    }

    public void setThumbnailHeight(int thumbnailHeight)
    {
        this.thumbnailHeight = thumbnailHeight;
    }

    /**
     * @return the originalDimensions
     */
    public final Vector2D getOriginalDimensions()
    {
        // Callers get an empty Vector2D rather than null before any image has been loaded.
        if(originalDimensions == null) {
            originalDimensions=new Vector2D();
        }
        return originalDimensions;
    }
    
    private final void setOriginalDimensions(Bitmap image)
    {
        if(image != null) {
            if(originalDimensions == null) {
                originalDimensions=new Vector2D();
            }
            originalDimensions.x=image.getWidth();
            originalDimensions.y=image.getHeight();
        }
    }
    
    
}
