package com.cyvotia.app168982.util;

/**
 * Utility class for string checks.
 */
public final class StringUtils {

	/**
	 * @return true for null, for blank text and for the text "null"
	 */
	public static final boolean isNull(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s.trim());
	}

	/**
	 * @return true for null and for the empty string
	 */
	public static final boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
