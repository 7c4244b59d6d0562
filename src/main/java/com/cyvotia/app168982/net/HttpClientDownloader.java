/*
 * Fetches a URL with Apache HttpClient through a thread-safe connection manager and hands the
 * response body to the inherited copy loop. init() must run before any download, because it builds
 * the manager and the parameters that doGet reuses on each call, reading both timeouts from system
 * config. destroy() shuts the manager down. doGet maps the status code and caught exceptions to
 * Result codes, and sets a stream only for a 200 response within the size limit.
 */
package com.cyvotia.app168982.net;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app168982.R;
import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.cache.Result;
import com.cyvotia.app168982.error.ErrorHandler;
import com.cyvotia.app168982.event.ICallback;
import com.cyvotia.app168982.systems.LogSystem;
import com.cyvotia.app168982.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Implementation of IDownloader using Apache HttpClient
 */
public class HttpClientDownloader extends AbstractDownloader {
	
	private HttpParams httpParameters;
	private ThreadSafeClientConnManager manager;

	public HttpClientDownloader(Context context) {
		super(context);
	}
	
	public void init(Context context) {
		//set up connection manager
		httpParameters = new BasicHttpParams();
		httpParameters.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		
		// Both timeouts are in milliseconds, and each is 20000 when the config gives no value.
		int connectionTimeout = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("net.connection.timeout", 20000);
		int dataTimeout = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("net.data.timeout", 20000);
		
		//schemes supported for our purposes
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// URLs with the feed scheme use plain sockets on port 80, so they are fetched like http.
		schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		
		//ready for prime time
		manager = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);
		
		// Set after the manager is built. The clients created in doGet use this same params
		// object, so the timeouts still take effect for their requests.
		HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
		HttpConnectionParams.setSoTimeout(httpParameters, dataTimeout);
	}
	
	public void destroy(Context context) {
		if (manager != null) {
			manager.shutdown();
		}
	}
	
	@Override
	protected GetResult doGet(String urlStr, ICallback<?> callback) throws IOException {
		GetResult result = new GetResult();
		
		try {
			// Built per call over the shared manager and params, so pooled connections and
			// settings carry across calls.
			HttpClient httpClient = new DefaultHttpClient(manager, httpParameters);
		       
	        // Android's system proxy host is read on every call, so a changed proxy is picked up
	        // by the next download.
	        String proxyHost = Proxy.getDefaultHost();
	        if (!StringUtils.isEmpty(proxyHost)) {
	        	HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
	        	LogSystem.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
	        	httpClient.getParams().setParameter("http.route.default-proxy", proxy);
	        } else {
	        	// The params are shared by all requests, so a proxy that was removed is cleared here.
	        	httpClient.getParams().removeParameter("http.route.default-proxy");
	        }
	        
	        LogSystem.getLogger().debug("Executing http get [" + urlStr + "]");
	        HttpGet httpGet = new HttpGet(urlStr);
	        if (callback != null) {
	        	callback.onMessage(context.getString(R.string.net_connecting));
	        }
	        // Connection timeouts surface here as ConnectTimeoutException, and other network
	        // failures as IOException subclasses, all caught below.
	        HttpResponse response = httpClient.execute(httpGet);
	        int responseCode = response.getStatusLine().getStatusCode();
	        LogSystem.getLogger().debug("Got http response [" + responseCode + "]");
	        
			if (responseCode == 200) {
				// Comes from the response entity and is negative when the length is unknown.
				long contentLength = response.getEntity().getContentLength();
				// An unknown length is negative and passes here; processStream then enforces the
				// limit while reading. A limit of zero or less disables the check, as there.
				if (getMaxDataSizeBytes() > 0 && contentLength > getMaxDataSizeBytes()) {
					result.result = Result.RESULT_FAIL_DATA_TOO_LARGE;
				} else {
					result.result = Result.RESULT_SUCCESS;
					// Passed on so processStream can report percentages. A negative length makes
					// it report kilobytes instead.
					result.totalBytes = contentLength;
					result.stream = response.getEntity().getContent();
				}
			} else if (responseCode == 404) {
				// 404 gets its own code, and any other status becomes an unknown failure.
				result.result = Result.RESULT_FAIL_NOT_FOUND;
			} else {
				result.result = Result.RESULT_FAIL_UNKNOWN;
			}
			if (result.stream == null) {
				// No stream handed on: abort so the connection goes back to the manager.
				httpGet.abort();
			}
	        
		} catch (OutOfMemoryError e) {
			// The error is turned into a code instead of propagating. FallbackDownloader does not
			// retry this code.
			result.result = Result.RESULT_FAIL_OUT_OF_MEMORY;
			ErrorHandler.handleWarning("Out of memory loading image from " + urlStr, e);
		} catch (MalformedURLException e) {
			ErrorHandler.handleWarning("Invalid URL " + urlStr, e);
			result.result = Result.RESULT_FAIL_INVALID_URL;
		} catch (ConnectTimeoutException e) {
			//connection timeout...
			ErrorHandler.handleWarning("Connection timeout " + urlStr, e);
			// The subclasses of IOException must be caught before the generic IOException branch
			// or they would all map to RESULT_FAIL_IO_ERROR.
			result.result = Result.RESULT_FAIL_TIMEOUT;
		} catch (FileNotFoundException e) {
			//resource is not present...
			ErrorHandler.handleWarning("Resource not found " + urlStr, e);
			result.result = Result.RESULT_FAIL_NOT_FOUND;
		} catch (IOException e) {
			//unable to connect...
			ErrorHandler.handleWarning("Connection failure " + urlStr, e);
			// Any other I/O failure, such as a host that cannot be resolved, lands here.
			result.result = Result.RESULT_FAIL_IO_ERROR;
		}
		
		// A failure result carries no stream, so get() sends the error message and returns this
		// code unchanged.
		return result;
	}

}
