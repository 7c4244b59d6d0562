/*
 * Carries out the shared part of a download. A subclass's doGet opens the resource and reports a
 * result code, and get() then copies the returned stream into the caller's OutputStream in
 * fixed-size chunks. Progress text goes to the optional callback, as a percentage when the total
 * size is known and as kilobytes otherwise. Copying stops with a too-large result once the byte
 * count passes the configurable limit. get() closes the stream it copied from before returning.
 */
package com.cyvotia.app168982.net;

import android.content.Context;

import com.cyvotia.app168982.R;
import com.cyvotia.app168982.cache.Result;
import com.cyvotia.app168982.error.ErrorHandler;
import com.cyvotia.app168982.event.ICallback;
import com.cyvotia.app168982.systems.LogSystem;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * This is a simple implementation of an abstract downloader for the IDownloader
 * interface
 */
public abstract class AbstractDownloader implements IDownloader {

	protected Context context;
	/**
	 * A limit of 5,242,880 bytes. Zero or a negative value turns off the size check in
	 * processStream.
	 */
	private long maxDataSizeBytes = 1024 * 1024 * 5; // default 5mb
	private int bufferSize = 4096;
	
	/**
	 * "##0" formats 42.7 as 43. The grouped KB pattern turns 1,536,000 bytes into 1,500KB.
	 */
	private final NumberFormat numberFormat = new DecimalFormat("##0");
	private final NumberFormat bytesFormat = new DecimalFormat("##,##0KB");
	
	public AbstractDownloader(Context context) {
		this.context = context;
	}

	public final int get(String location, OutputStream out, ICallback<?> callback) {
		int result;
		InputStream in = null;
		try {
			//handle call to abstract implementation 
			GetResult getResult = doGet(location, callback);
			// success category: SUCCESS set, RESULT_FAIL clear
			if ((getResult.result & Result.MASK) == Result.SUCCESS) {
				in = getResult.stream;
				if (callback != null) {
					callback.onMessage(context.getString(R.string.net_downloading));
				}
				
				//stream content 
				result = processStream(in, out, getResult, callback);
				
			} else {
				if (callback != null) {
					callback.onMessage(context.getString(R.string.net_error));
				}
				// A non-success code from doGet is passed through unchanged.
				result = getResult.result;
			}
		} catch (IOException ex) {
			// Same code doGet uses for a connection failure, which FallbackDownloader
			// retries.
			result = Result.RESULT_FAIL_IO_ERROR;
			ErrorHandler.handleException(ex);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					ErrorHandler.handleException(e);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Utility to stream InputStream to OutputStream
	 * 
	 * @param in
	 * @param out
	 * @param callback
	 * @return
	 */
	private int processStream(InputStream in, OutputStream out, GetResult getResult, ICallback<?> callback) throws IOException {
		// Success, kept unless the size limit trips.
		int result = Result.RESULT_SUCCESS;
		
		InputStream realIn = new BufferedInputStream(in, bufferSize);
		
		//download
		byte[] buff = new byte[bufferSize];
		int read = 0;
		long length = 0;
		long totalLength = getResult.totalBytes;
		// read returns -1 at end of stream, which ends the loop. A zero-byte read just loops
		// again.
		do {
			read = realIn.read(buff, 0, buff.length);
			if (read > 0) {
				LogSystem.getLogger().debug("Read [" + read + "] bytes");
				length += read;
				if (callback != null) {
					if (totalLength > 0) {
						callback.onMessage(getProgressMessage(totalLength, length));
					} else {
						callback.onMessage(getBytesMessage(length));
					}
				}
				
				// Checked after counting but before writing, so the chunk that crosses the limit
				// is never written. Chunks already written stay in out.
				if (maxDataSizeBytes > 0 && length > maxDataSizeBytes) {
					result = Result.RESULT_FAIL_DATA_TOO_LARGE;
					break;
				}
				
				LogSystem.getLogger().debug("Writing [" + read + "] bytes");
				out.write(buff, 0, read);
			}
		} while (read >= 0);
		// Also runs after a size-limit break, pushing out the bytes already written.
		out.flush();
		return result;
	}
	
	private final String getProgressMessage(long total, long current) {
		// For 2048 of 8192 bytes: 2048 / 8192 * 100 = 25, giving the downloading text followed by
		// 25%.
		return context.getString(R.string.net_downloading) + numberFormat.format((float)current / total * 100f) + "%";
	}
	
	private final String getBytesMessage(long current) {
		return context.getString(R.string.net_downloading) + bytesFormat.format((float)current / 1024f);
	}
	
	protected abstract GetResult doGet(String urlStr, ICallback<?> callback) throws IOException;
	
	public final long getMaxDataSizeBytes() {
		return maxDataSizeBytes;
	}

	public final void setMaxDataSizeBytes(long maxDataSizeBytes) {
		this.maxDataSizeBytes = maxDataSizeBytes;
	}

	public final int getBufferSize() {
		return bufferSize;
	}

	public final void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

}
