package com.cyvotia.app168982.net;

import java.io.InputStream;

/**
 * Result of a call to get()
 */
public class GetResult {

	/**
	 * stream is set only with a success code.
	 */
	public int result;
	public InputStream stream;
	/**
	 * -1 means length unknown; progress is then shown in KB instead of percent.
	 */
	public long totalBytes = -1;
	
}
