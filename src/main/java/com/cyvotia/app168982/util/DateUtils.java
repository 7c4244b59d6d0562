/*
 * Shared date formats that parse feed entry dates and print them as full dates or short title
 * times.
 */
package com.cyvotia.app168982.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Utility class for various date and time operations. 
 */
public final class DateUtils {

	/**
	 * Uses the English locale so day and month names parse on any device; the formatters use the
	 * default locale.
	 */
	public static final DateFormat FEED_ENTRY_PARSER = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	public static final DateFormat FEED_ENTRY_FORMATTER = new SimpleDateFormat("dd MMM yyyy h:mm a");
	public static final DateFormat FEED_ENTRY_TITLE_TIME_FORMATTER = new SimpleDateFormat("h:mm a");
	public static final DateFormat FEED_ENTRY_TITLE_DATE_FORMATTER = new SimpleDateFormat("MM/dd h:mm a");

}
