/*
 * Keeps ImageCacheRef entries keyed by URL string in an AsyncTTLCache whose sizes, expiry and reap
 * cycle all come from SystemConfig, with the hard-coded values used as defaults. Both put
 * overloads attach the entry to this cache before storing it, because each entry reaches the
 * ImageProvider through its cache when it loads from the provider.
 */
package com.cyvotia.app168982.image.cache;

import android.content.Context;

import com.cyvotia.app168982.cache.async.AsyncTTLCache;
import com.cyvotia.app168982.config.SystemConfig;
import com.cyvotia.app168982.image.provider.ImageProvider;
import com.cyvotia.app168982.util.StorageUtils;

public class ImageCache extends AsyncTTLCache<String, ImageCacheRef>
{
    private ImageProvider imageProvider;

    /**
     * @param context
     */
    public ImageCache(Context context)
    {
        // The configured entry counts default to 1 initial and 200 maximum.
        super(context,
              SystemConfig.getInstance().getIntProperty("image.cache.initialCapacity", 1),
              SystemConfig.getInstance().getIntProperty("image.cache.maxCapacity", 200));
    }

    @Override
    public final void init(Context context)
    {
        super.init(context);

        // Default TTL is 1000*60*10 = 600000 and the reap cycle 1000*60*1 = 60000.
        setDefaultTTL(SystemConfig.getInstance().getLongProperty("image.cache.defaultTTL", 1000 * 60 * 10));
        // The byte limit has a separate config key for external storage, but both keys default to
        // 1024*1024*5 = 5242880.
        if(StorageUtils.isExternalStorageAvailable()) {
            setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxSDCapacityBytes", 1024 * 1024 * 5));
        }
        else {
            setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxCapacityBytes", 1024 * 1024 * 5));
        }
        setReapCycle(SystemConfig.getInstance().getLongProperty("image.cache.reapCycle", 1000 * 60 * 1));
    }

    public final ImageProvider getImageProvider()
    {
        return imageProvider;
    }

    public final void setImageProvider(ImageProvider imageProvider)
    {
        this.imageProvider = imageProvider;
    }

    @Override
    public boolean put(String strKey, ImageCacheRef object)
    {
        // The back-reference is set on every put, so an entry built outside ImageCacheRefFactory
        // still gets a cache.
        object.setCache(this);
        return super.put(strKey, object);
    }
    
    
    @Override
    public boolean put(String strKey, ImageCacheRef object, long ttl)
    {
        object.setCache(this);
        return super.put(strKey, object, ttl);
    }

}
