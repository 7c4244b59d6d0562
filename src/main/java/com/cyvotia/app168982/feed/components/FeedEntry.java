/*
 * Mutable holder for one feed entry's text, media urls and location. It is filled field by field
 * through setters and read by the display code. Every value, including the coordinates, is kept as
 * a string, and any of them may be null.
 */
package com.cyvotia.app168982.feed.components;

/**
 * One entry of a feed, with its media and its geo point when it has them.
 */
public class FeedEntry {

	private String title;
	private String link;
	private String description;
	private String summary;
	private String pubdate;
	private String authorName;
	private String thumbnailUrl;
	private String imageUrl;
	private String playableMediaType;
	/**
	 * WebViewActivity plays this url in a media player and opens the video url through a viewer
	 * intent.
	 */
	private String playableAudioUrl;
	private String playableVideoUrl;
	/**
	 * Kept as strings; WebViewActivity passes them unconverted as extras to the map screen.
	 */
	private String geoPointLat;
	private String geoPointLong;

	/**
	 * The title is also the caption when the entry's location is shown on the map.
	 */
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getPubdate() {
		return pubdate;
	}

	public final void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public final String getAuthorName() {
		return authorName;
	}

	public final void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public final void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setPlayableMediaType(String playableMediaType) {
		this.playableMediaType = playableMediaType;
	}

	public final String getPlayableAudioUrl() {
		return playableAudioUrl;
	}

	public final void setPlayableAudioUrl(String playableAudioUrl) {
		this.playableAudioUrl = playableAudioUrl;
	}

	public final String getPlayableVideoUrl() {
		return playableVideoUrl;
	}

	public final void setPlayableVideoUrl(String playableVideoUrl) {
		this.playableVideoUrl = playableVideoUrl;
	}

	public final String getGeoPointLat() {
		return geoPointLat;
	}

	public final void setGeoPointLat(String geoPointLat) {
		this.geoPointLat = geoPointLat;
	}

	public final String getGeoPointLong() {
		return geoPointLong;
	}

	public final void setGeoPointLong(String geoPointLong) {
		this.geoPointLong = geoPointLong;
	}
}
