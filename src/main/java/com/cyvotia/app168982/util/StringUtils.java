/*
 * Null and emptiness checks that differ only in whether whitespace counts: isNull("  ") is true
 * while isEmpty("  ") is false.
 */
package com.cyvotia.app168982.util;

/**
 * Utility class for string checks.
 */
public final class StringUtils {

	/**
	 * @return true for null and for blank text
	 */
	public static final boolean isNull(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * @return true for null and for the empty string
	 */
	public static final boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
