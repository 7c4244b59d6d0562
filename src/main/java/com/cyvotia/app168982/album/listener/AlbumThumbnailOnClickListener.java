/*
 * Opens AlbumImageActivity for a tapped thumbnail, passing the entry's image URL and title as
 * intent extras.
 */
package com.cyvotia.app168982.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app168982.activity.AlbumImageActivity;
import com.cyvotia.app168982.album.AlbumAdapter;
import com.cyvotia.app168982.feed.components.FeedEntry;
import com.cyvotia.app168982.message.Messages;

public class AlbumThumbnailOnClickListener implements AdapterView.OnItemClickListener {
    private Context context;

    public AlbumThumbnailOnClickListener(Context context) {
        this.context = context;
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The list's adapter must be an AlbumAdapter or the cast throws; position indexes straight
        // into its entries.
        AlbumAdapter adapter = (AlbumAdapter) parent.getAdapter();
        FeedEntry feedEntry = adapter.getEntries().get(position);

        Intent i = new Intent(context, AlbumImageActivity.class);
        // Extras use the Messages keys KEY_URL and KEY_CAPTION, and the entry title travels as the
        // caption.
        i.putExtra(Messages.KEY_URL, feedEntry.getImageUrl());
        i.putExtra(Messages.KEY_CAPTION, feedEntry.getTitle());
        context.startActivity(i);
    }
}
