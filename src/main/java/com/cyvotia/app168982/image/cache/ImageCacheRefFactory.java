/*
 * Builds a new ImageCacheRef for a URL key, sizes its thumbnail from SystemConfig with 100 by 100
 * as the default, and links it to the ImageCache given to the constructor.
 */
package com.cyvotia.app168982.image.cache;

import com.cyvotia.app168982.cache.ICacheableFactory;
import com.cyvotia.app168982.config.SystemConfig;

/**
 * Factory to handle the creation of ImageCacheRef objects
 */
public class ImageCacheRefFactory implements ICacheableFactory<String, ImageCacheRef>
{
    private ImageCache imageCache;
    
    public ImageCacheRefFactory(ImageCache imageCache)
    {
        this.imageCache=imageCache;
    }

    @Override
    public ImageCacheRef create(String key)
    {
        ImageCacheRef ref=new ImageCacheRef();
        // The key is used directly as the entry's URL.
        ref.setUrl(key);
        ref.setThumbnailWidth(SystemConfig.getInstance().getIntProperty("image.thumbnail.width", 100));
        ref.setThumbnailHeight(SystemConfig.getInstance().getIntProperty("image.thumbnail.height", 100));
        
        // Linking the cache here lets loadFromProvider reach the ImageProvider even before the
        // entry is put into the cache.
        ref.setCache(imageCache);
        return ref;
    }

}
