/*
 * Concrete feed adapter for the feed_entry layout. It finds the row's views once per new row, and
 * on every bind it fills title, summary, author and date and toggles the media icons. Text colors
 * come from the app config's theme, except the date, which uses a fixed light gray.
 */
package com.cyvotia.app168982.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app168982.R;
import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.config.AppConfig;
import com.cyvotia.app168982.feed.components.FeedEntry;
import com.cyvotia.app168982.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app168982.ui.ViewHolder;
import com.cyvotia.app168982.util.StringUtils;

public class FeedAdapter extends AbstractFeedAdapter<ThumbnailLoadCallBack> {

	public FeedAdapter(Context context, ThumbnailLoadCallBack callback) {
		super(context, callback);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.feed_entry, null);
	}

	@Override
	public ImageView getImageView(View convertView) {
		return (ImageView) convertView.findViewById(R.id.entryIcon);
	}

	@Override
	public void initViewHolder(View convertView, ViewHolder viewHolder) {	
		// Holder fields are filled once per inflated row, so later binds skip findViewById.
		viewHolder.row = (ViewGroup) convertView
				.findViewById(R.id.list_row);
		viewHolder.title = (TextView) convertView
				.findViewById(R.id.entryTitle);
		viewHolder.summary = (TextView) convertView
				.findViewById(R.id.entryDescription);
		viewHolder.authorName = (TextView) convertView
		.findViewById(R.id.authorName);
		viewHolder.pubDate = (TextView) convertView
		.findViewById(R.id.pubDate);
		
		viewHolder.audioIcon = (ImageView) convertView
				.findViewById(R.id.entryAudioIcon);
		viewHolder.geoIcon = (ImageView) convertView
				.findViewById(R.id.entryGeoIcon);
		viewHolder.movieIcon = (ImageView) convertView
				.findViewById(R.id.entryMovieIcon);
		
		// Theme colors set here are applied again in updateViewHolder, so a theme change after
		// creation still reaches reused rows.
		viewHolder.summary.setTextColor(SystemManager.getInstance()
				.getConfigSystem().getAppConfig().getTheme()
				.getDescriptionColor());

		viewHolder.title.setTextColor(SystemManager.getInstance()
				.getConfigSystem().getAppConfig().getTheme()
				.getDescriptionTitleColor());

		// The date color is read from resources rather than the theme, so it stays the same across
		// themes.
		viewHolder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));

	}

	@Override
	public void updateViewHolder(View convertView, ViewHolder viewHolder,
			FeedEntry entry) {
		
		// Only the presence of each value matters: a video URL, audio URL or latitude that
		// StringUtils.isNull accepts as present shows its icon.
		String audioUrl = entry.getPlayableAudioUrl();
		String videoUrl = entry.getPlayableVideoUrl();
		String geoLat = entry.getGeoPointLat();
		
		AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
		
		// Each icon is set both ways because a reused row may still show the icon of its previous
		// entry.
		if(viewHolder.movieIcon != null) {
			if(!StringUtils.isNull(videoUrl)) {
				viewHolder.movieIcon.setVisibility(View.VISIBLE);
			} else { 
				viewHolder.movieIcon.setVisibility(View.GONE);
			}
		}
		
		if(viewHolder.audioIcon != null) {
			if(!StringUtils.isNull(audioUrl)) {
				viewHolder.audioIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.audioIcon.setVisibility(View.GONE);
			}
		}

		if(viewHolder.geoIcon != null) {
			if(!StringUtils.isNull(geoLat)) {
				viewHolder.geoIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.geoIcon.setVisibility(View.GONE);
			}
		}

		// The null checks allow layouts that omit a view. The holder then holds null, and that
		// part is skipped.
		if (viewHolder.title != null) {
			viewHolder.title.setText(entry.getTitle());
			viewHolder.title.setTextColor(config.getTheme().getDescriptionTitleColor());
		}

		if (viewHolder.summary != null) {
			viewHolder.summary.setText(entry.getSummary());
			viewHolder.summary.setTextColor(config.getTheme().getDescriptionColor());
		}

		if (viewHolder.authorName != null) {

			// Missing author and date views collapse with GONE, so they take no space instead of
			// leaving a blank line.
			if(!StringUtils.isNull(entry.getAuthorName())) {
				viewHolder.authorName.setVisibility(View.VISIBLE);
				viewHolder.authorName.setTextColor(config.getTheme().getDescriptionTitleColor());
				viewHolder.authorName.setText(entry.getAuthorName());
			} else {
				viewHolder.authorName.setVisibility(View.GONE);
			}
		}

		if (viewHolder.pubDate != null) {
			if(!StringUtils.isNull(entry.getPubdate())) {
				viewHolder.pubDate.setVisibility(View.VISIBLE);
				viewHolder.pubDate.setText(entry.getPubdate());
			} else {
				viewHolder.pubDate.setVisibility(View.GONE);
			}
		}

	}

}
