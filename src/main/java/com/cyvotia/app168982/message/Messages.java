/*
 * Holds the integer message codes and string key names that senders and handlers of these messages
 * share.
 */
package com.cyvotia.app168982.message;

public final class Messages {
	
	/**
	 * The event codes run 10001 to 10006, with STATUS_MSG set apart at 10099.
	 */
	public static final int FEED_LOADED = 10001; 
	public static final int IMAGE_LOADED = 10002;
	public static final int ALBUM_LOADED = 10003;
	public static final int LIST_ADAPTER_RELOAD = 10004;
	public static final int ALBUM_ADAPTER_RELOAD = 10005;
	public static final int FEED_ERROR = 10006;
	public static final int STATUS_MSG = 10099;

	//runtime bundle stuff
	public static final String KEY_RESULT = "result";
	/**
	 * Keys name values carried alongside a message.
	 */
	public static final String KEY_SECTION = "section";
	public static final String KEY_INDEX = "index";
	public static final String KEY_TEXT = "text";
	public static final String KEY_URL = "url";
	public static final String KEY_VIEW = "view";
	public static final String KEY_CAPTION = "caption";
	public static final String KEY_LAT = "lat";
	public static final String KEY_LONG = "long";

}
