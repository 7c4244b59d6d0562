package com.cyvotia.app168982.net;

import android.content.Context;

import com.cyvotia.app168982.cache.Result;
import com.cyvotia.app168982.error.ErrorHandler;
import com.cyvotia.app168982.event.ICallback;
import com.cyvotia.app168982.systems.LogSystem;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This provides a fallback mechanism for use with two separate IDownloader implementations:
 * When a particular resource cannot be accessed by the primary downloader, fall back to
 * a secondary downloader implementation.
 */
public class FallbackDownloader implements IDownloader {
	
	private IDownloader primary;
	private IDownloader secondary;
	
	public FallbackDownloader(IDownloader primary, IDownloader secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}

	@Override
	public int get(String url, OutputStream out, ICallback<?> callback) {
		// If primary throws, this failure code stays, so the secondary is tried.
		int result = Result.RESULT_FAIL_UNKNOWN;
		
		try {
			result = primary.get(url, out, callback);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		
		// failure category: RESULT_FAIL set, SUCCESS clear
		if ((result & Result.MASK) == Result.RESULT_FAIL) {
			// no fallback for too large or out of memory results
			if (result != Result.RESULT_FAIL_DATA_TOO_LARGE && result != Result.RESULT_FAIL_OUT_OF_MEMORY) {
				// The secondary's code replaces the primary's, and exceptions from the secondary
				// are not caught here.
				LogSystem.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + secondary.getClass().getSimpleName() + "]");
				// What the primary wrote before failing is dropped, so the secondary's copy stands alone.
				if (out instanceof FileOutputStream) {
					try {
						((FileOutputStream) out).getChannel().truncate(0);
					} catch (IOException e) {
						ErrorHandler.handleException(e);
					}
				}
				result = secondary.get(url, out, callback);
			}
		}
		
		return result;
	}

	@Override
	public void init(Context context) {
		// Both are always initialised and destroyed, primary first.
		primary.init(context);
		secondary.init(context);
	}

	@Override
	public void destroy(Context context) {
		primary.destroy(context);
		secondary.destroy(context);
	}

}
