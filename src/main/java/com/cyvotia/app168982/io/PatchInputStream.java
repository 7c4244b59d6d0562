/*
 * Only skip is changed; reads pass straight through to the wrapped stream.
 */
package com.cyvotia.app168982.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A stream whose skip keeps skipping until it has skipped what was asked or the stream ends, as
 * BitmapFactory needs to decode JPEG streams that skip less at a time.
 */
public class PatchInputStream extends FilterInputStream {

	public PatchInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = 0;
		while (skipped < n) {
			// For example, with n 100, a skip of 40 and then 0 is followed by a one-byte read, and
			// the loop then asks for the remaining 59.
			long step = in.skip(n - skipped);
			if (step == 0) {
				// skip may return 0 before the end; a read tells whether the stream has ended
				if (in.read() < 0) {
					break;
				}
				step = 1;
			}
			skipped += step;
		}
		return skipped;
	}
}
