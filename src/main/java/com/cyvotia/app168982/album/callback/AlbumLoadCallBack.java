/*
 * Turns an album image load completion into an ALBUM_ADAPTER_RELOAD message on the owning
 * activity's handler.
 */
package com.cyvotia.app168982.album.callback;

import android.content.Context;

import com.cyvotia.app168982.activity.BaseActivity;
import com.cyvotia.app168982.event.ICallback;
import com.cyvotia.app168982.image.cache.ImageCacheRef;
import com.cyvotia.app168982.message.Messages;

public class AlbumLoadCallBack implements ICallback<ImageCacheRef> {
    private Context source;

    public AlbumLoadCallBack(Context source) {
        this.source = source;
    }

    /**
     * Sends ALBUM_ADAPTER_RELOAD whatever the result code is; the loaded image is not passed on.
     */
    public void onComplete(ImageCacheRef object, Integer result) {
        // A source that is not a BaseActivity gets no message, so the completion is dropped
        // silently.
        if (source instanceof BaseActivity)
            ((BaseActivity) source).getMessageHandler().sendEmptyMessage(Messages.ALBUM_ADAPTER_RELOAD);
    }

    @Override
    public final void onMessage(String msg) {
    }
}
