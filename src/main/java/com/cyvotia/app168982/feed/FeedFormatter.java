/*
 * Builds an HTML fragment for one feed entry. The fragment has a style block colored from the
 * theme, escaped title, author and date paragraphs, and link buttons for audio, video and map,
 * followed by the entry's description. The description is linkified only when its plain text holds
 * web or e-mail links.
 */
package com.cyvotia.app168982.feed;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;

import com.cyvotia.app168982.R;
import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.feed.components.FeedEntry;
import com.cyvotia.app168982.util.StringUtils;

public class FeedFormatter {

	public String format(Context context, FeedEntry entry) {


		StringBuilder sb = new StringBuilder();

		// All three header styles use the same theme title color and differ only in font size: 16,
		// 12 and 10 pt.
		sb.append("<style>");

		sb
		.append("#cyvotia-header-title {font-size:16pt;color:")
				.append(SystemManager.getInstance().getConfigSystem()
						.getAppConfig().getTheme()
						.getDescriptionTitleColorHTMLRGB())
				.append("}");

			sb
		.append("#cyvotia-header-author {font-size:12pt;color:")
				.append(SystemManager.getInstance().getConfigSystem()
						.getAppConfig().getTheme()
						.getDescriptionTitleColorHTMLRGB())
				.append("}");

			sb
		.append("#cyvotia-header-date {font-size:10pt;color:")
		.append(SystemManager.getInstance().getConfigSystem().getAppConfig()
						.getTheme().getDescriptionTitleColorHTMLRGB())
				.append("}");

		
		sb.append("</style>");

		if(!StringUtils.isNull(entry.getTitle())) {
			// Header fields are HTML-escaped, while the description further down is appended as
			// HTML.
			sb.append("<p id='cyvotia-header-title'>").append(TextUtils.htmlEncode(entry.getTitle()))
			.append("</p>");
		}

		if(!StringUtils.isNull(entry.getAuthorName())) {
			sb
			.append("<p id='cyvotia-header-author'>")
			.append(TextUtils.htmlEncode(entry.getAuthorName()))
			.append("</p>");
		}

		if(!StringUtils.isNull(entry.getPubdate())) {
			sb.append("<p id='cyvotia-header-date'>")
			.append(TextUtils.htmlEncode(entry.getPubdate())).append("</p>");
		}

		if(!StringUtils.isNull(entry.getPlayableAudioUrl())) {
			// The three media links differ only in their URL scheme and element id. Their labels
			// come from string resources.
			sb
			.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>")
			.append(context.getString(R.string.button_audio))
			.append("</span></a>");
		}
		
		if(!StringUtils.isNull(entry.getPlayableVideoUrl())) {
			sb
			.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>")
			.append(context.getString(R.string.button_video))
			.append("</span></a>");
		}
		
		if(!StringUtils.isNull(entry.getGeoPointLat())) {
			sb
			.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>")
			.append(context.getString(R.string.button_map))
			.append("</span></a>");
		}
		
		// replace line breaks in the description with spaces

		String d = entry.getDescription().replaceAll("\n", " ");

		// Parsing the description and taking toString strips the tags, so links are searched for
		// in the visible text only.
		Spanned sp = Html.fromHtml(d);
		String stripped = sp.toString();
		
		// if the plain text contains web links or e-mail addresses, use the linkified HTML instead
		Spannable span = new SpannableString(stripped);
		if(Linkify.addLinks(span, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES)) {
			// When links are found, the output is rebuilt from the plain text, so the
			// description's own markup is replaced by the Html.toHtml output. With no links, the
			// original markup is kept.
			d = Html.toHtml(span);
		}
	
		sb.append(d);

		return sb.toString();

	}

}
