/*
 * Feed adapter for an album grid in which each cell is a bare ImageView of fixed thumbnail size;
 * the view itself is returned as its image target and the holder hooks are left empty.
 */
package com.cyvotia.app168982.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.album.callback.AlbumLoadCallBack;
import com.cyvotia.app168982.feed.AbstractFeedAdapter;
import com.cyvotia.app168982.feed.components.FeedEntry;
import com.cyvotia.app168982.ui.ViewHolder;

public class AlbumAdapter extends AbstractFeedAdapter<AlbumLoadCallBack> {


    /**
     * Sizes come from configuration with a default of 64; these initializers run after the super
     * constructor returns and before the constructor body scales them.
     */
    int
            thumbWidth = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.width", 64),
            thumbHeight = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.height", 64);

    public AlbumAdapter(Context context, AlbumLoadCallBack callback) {
        super(context, callback);

        float f = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
        // The compound assignment truncates to int: at density 1.5 a 64 becomes 96, and at 1.33 it
        // becomes 85.
        thumbWidth *= f;
        thumbHeight *= f;
    }

    @Override
    public View createView(LayoutInflater i) {
        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new AbsListView.LayoutParams(thumbWidth, thumbHeight));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Padding is 5 raw pixels and is not scaled by density.
        iv.setPadding(5, 5, 5, 5);
        return iv;
    }

    @Override
    public void initViewHolder(View table, ViewHolder holder) {
    }

    @Override
    public void updateViewHolder(View view, ViewHolder viewHolder, FeedEntry feedEntry) {
    }

    @Override
    public ImageView getImageView(View view) {
        return (ImageView) view;
    }
}
