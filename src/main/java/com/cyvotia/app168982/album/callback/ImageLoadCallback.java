package com.cyvotia.app168982.album.callback;

import com.cyvotia.app168982.activity.BaseActivity;
import com.cyvotia.app168982.event.ICallback;
import com.cyvotia.app168982.image.cache.ImageCacheRef;
import com.cyvotia.app168982.message.Messages;

public class ImageLoadCallback implements ICallback<ImageCacheRef> {

    private BaseActivity source;

    public ImageLoadCallback(BaseActivity source) {
        this.source = source;
    }

    /**
     * Sends IMAGE_LOADED on every completion, success or failure. The activity must look the
     * image up itself.
     */
    public void onComplete(ImageCacheRef object, Integer result) {
        source.getMessageHandler().sendEmptyMessage(Messages.IMAGE_LOADED);
    }

    @Override
    public final void onMessage(String msg) {
    }
}
