package com.cyvotia.app168982.album.callback;

import android.content.Context;

import com.cyvotia.app168982.activity.BaseActivity;
import com.cyvotia.app168982.event.ICallback;
import com.cyvotia.app168982.image.cache.ImageCacheRef;

public class AlbumLoadCallBack implements ICallback<ImageCacheRef> {
    private Context source;

    public AlbumLoadCallBack(Context source) {
        this.source = source;
    }

    /**
     * Sends message 10005 whatever the result code is; the loaded image is not passed on.
     */
    public void onComplete(ImageCacheRef object, Integer result) {
        // Only a BaseActivity has a message handler; other contexts get no notification.
        if (source instanceof BaseActivity)
            ((BaseActivity) source).getMessageHandler().sendEmptyMessage(10005);
    }

    @Override
    public final void onMessage(String msg) {
    }
}
