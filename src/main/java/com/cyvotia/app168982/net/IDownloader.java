package com.cyvotia.app168982.net;

import android.content.Context;

import com.cyvotia.app168982.event.ICallback;

import java.io.OutputStream;

/**
 * This interface is a generic mechanism for retrieving a resource via http or
 * https from a URL
 */
public interface IDownloader {
	
	/**
	 * Initialize
	 */
	public void init (Context context);
	
	/**
	 * Retrieves a resource by an HTTP/HTTPS GET to a java OutputStream. This is
	 * the primary mechanism for retrieving binary content from a URL.
	 * 
	 * @param urlStr location
	 * @param out OutputStream in which the content should be written
	 * @param callback optional callback
	 * @return Result code indicating Success, or an error.
	 */
	public int get(String urlStr, OutputStream out, ICallback<?> callback);
	
	/**
	 * Destroy/release
	 */
	public void destroy(Context context);

}
