/*
 * Opens a URL with java.net.URLConnection, applying connect and read timeouts, and hands the input
 * stream to AbstractDownloader for copying. doGet turns exceptions into Result codes instead of
 * throwing. No status or size header is read, so the total size stays -1 and progress is reported
 * in kilobytes. The size limit is applied only while reading.
 */
package com.cyvotia.app168982.net;

import android.content.Context;

import com.cyvotia.app168982.R;
import com.cyvotia.app168982.cache.Result;
import com.cyvotia.app168982.error.ErrorHandler;
import com.cyvotia.app168982.event.ICallback;
import com.cyvotia.app168982.systems.LogSystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

/**
 * This provides implementation of IDownloader using the old java URL class.
 */
public class URLDownloader extends AbstractDownloader {

	//defaults to 20 seconds
	private int connectionTimeout = 20000;
	/**
	 * Both timeouts are in milliseconds. A setter call affects only connections opened after it.
	 */
	private int readTimeout = 20000;
	
	public URLDownloader(Context context) {
		super(context);
	}
	
	@Override
	public void init(Context context) {
		//do nothing
	}
	
	@Override
	public void destroy(Context context) {
	}
	

	@Override
	protected GetResult doGet(String urlStr, ICallback<?> callback) {
		GetResult result = new GetResult();
		
		try {
			LogSystem.getLogger().info("Opening URL [" + urlStr + "]");
			URL url = new URL(urlStr);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(connectionTimeout);
			conn.setReadTimeout(readTimeout);
			// Lets the connection use a response cache if one is installed.
			conn.setUseCaches(true);
			LogSystem.getLogger().info("Connecting to URL [" + urlStr + "]");
			if (callback != null) {
				callback.onMessage(context.getString(R.string.net_connecting));
			}
			conn.connect();
			// For HTTP URLs, a 404 status makes getInputStream throw FileNotFoundException, which
			// is mapped below to not found.
			result.stream = conn.getInputStream();
			result.result = Result.RESULT_SUCCESS;
			
		} catch (MalformedURLException e) {
			ErrorHandler.handleWarning("Invalid URL " + urlStr, e);
			result.result = Result.RESULT_FAIL_INVALID_URL;
		} catch (SocketTimeoutException e) {
			//connection timeout...
			ErrorHandler.handleWarning("Connection timeout " + urlStr, e);
			// Either timeout, connect or read, raises SocketTimeoutException and maps to this
			// code.
			result.result = Result.RESULT_FAIL_TIMEOUT;
		} catch (FileNotFoundException e) {
			//resource is not present...
			ErrorHandler.handleWarning("Resource not found " + urlStr, e);
			result.result = Result.RESULT_FAIL_NOT_FOUND;
		} catch (IOException e) {
			//unable to connect...
			ErrorHandler.handleWarning("Connection failure " + urlStr, e);
			result.result = Result.RESULT_FAIL_IO_ERROR;
		}
		
		return result;
	}
	
	public final int getConnectionTimeout() {
		return connectionTimeout;
	}

	public final void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public final int getReadTimeout() {
		return readTimeout;
	}

	public final void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

}
