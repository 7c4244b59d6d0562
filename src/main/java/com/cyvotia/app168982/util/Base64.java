/*
 * Thin wrappers over java.util.Base64's basic encoder and decoder, which never insert line breaks.
 */
package com.cyvotia.app168982.util;

import java.nio.charset.Charset;

/**
 * Base64 without line breaks, so that the stores can split their lines on ":", "," and "|".
 */
public final class Base64 {

	public static final String encodeBytes(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	public static final byte[] encodeBytesToBytes(byte[] source) {
		return java.util.Base64.getEncoder().encode(source);
	}

	public static final byte[] decode(String s) {
		// Surrounding whitespace is trimmed first; any other invalid input makes the decoder throw
		// IllegalArgumentException.
		return java.util.Base64.getDecoder().decode(s.trim());
	}

	public static final String decodeAsString(String s) {
		return new String(decode(s), Charset.defaultCharset());
	}
}
