/*
 * Two helpers that read a whole stream into memory; neither closes the stream, which stays the
 * caller's to close.
 */
package com.cyvotia.app168982.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for reading streams.
 */
public final class IOUtils {

	/**
	 * @return the stream's lines, without their line ends
	 */
	public static final String[] readLines(InputStream is) throws IOException {
		List<String> lines = new ArrayList<String>();
		// No charset is given, so the platform default decodes the bytes.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			lines.add(line);
		}
		return lines.toArray(new String[lines.size()]);
	}

	public static final String read(InputStream is, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buff = new byte[4096];
		// For example, 10000 bytes arrive as reads of 4096, 4096 and 1808, then -1 ends the loop.
		for (int read = is.read(buff); read >= 0; read = is.read(buff)) {
			out.write(buff, 0, read);
		}
		// An unknown charset name throws UnsupportedEncodingException.
		return out.toString(charset);
	}
}
