/*
 * Shows a loaded album image: on any message, handleMessage fetches the URL's entry from the image
 * cache and flips the ViewFlipper either to the image child, with its caption, or to the error
 * child; dispose recycles the bitmap last shown.
 */
package com.cyvotia.app168982.album.handler;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.activity.BaseActivity;
import com.cyvotia.app168982.image.cache.ImageCacheRef;
import com.cyvotia.app168982.message.IMessageHandler;
import com.cyvotia.app168982.systems.LogSystem;
import com.cyvotia.app168982.ui.SafeBitmapDrawable;

public class AlbumLoadMessageHandler implements IMessageHandler {
    /**
     * These are child indexes in the flipper; index 0 is never chosen here.
     */
    private static final int VIEW_IMAGE = 1, VIEW_ERROR = 2;

    private ViewFlipper flipper;
    private ImageView imageView;
    private TextView captionView;
    private String url, caption;
    /**
     * Static, so it holds the image last loaded by any instance, and dispose on any instance
     * recycles that one.
     */
    private static SafeBitmapDrawable image;

    public AlbumLoadMessageHandler(ViewFlipper flipper, ImageView imageView, TextView captionView, String url, String caption) {
        this.flipper = flipper;
        this.imageView = imageView;
        this.captionView = captionView;
        this.url = url;
        this.caption = caption;
    }

    public void handleMessage(BaseActivity baseActivity, Message msg) {
        int destination = 0;
        LogSystem.getLogger().info("Image [" + url + "] loaded");

        ImageCacheRef imageCacheRef = SystemManager.getInstance().getCacheSystem().getImageCache().get(url);
        image = imageCacheRef != null ? imageCacheRef.getImage(baseActivity) : null;

        // A missing cache entry, a null image or an already recycled bitmap all lead to the error
        // child, so a disposed bitmap is never drawn.
        if (image != null && !image.isRecycled()) {
            destination = VIEW_IMAGE;
            imageView.setImageDrawable(image);

            // The caption view is optional.
            if (captionView != null) {
                captionView.setText(caption);
            }
        } else {
            LogSystem.getLogger().error("No valid reference for image [" + url + "]");
            destination = VIEW_ERROR;
        }
        this.flipper.setDisplayedChild(destination);
    }

    public void dispose() {
        if (image != null) {
            image.getBitmap().recycle();
            System.gc();
        }
    }
}
