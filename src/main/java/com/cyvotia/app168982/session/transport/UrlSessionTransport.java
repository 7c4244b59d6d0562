/*
 * Reports sessions by issuing an HTTP GET to a URL assembled once from the app configuration. init
 * must run before send: it builds the URL, or turns sending off when no host is configured.
 */
package com.cyvotia.app168982.session.transport;

import android.content.Context;

import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.config.AppConfig;
import com.cyvotia.app168982.session.ISessionTransport;
import com.cyvotia.app168982.session.Session;
import com.cyvotia.app168982.systems.LogSystem;
import com.cyvotia.app168982.util.HashUtils;
import com.cyvotia.app168982.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlSessionTransport implements ISessionTransport {
		
	private String url;
	private boolean sendOk = true;
			
	public void init(Context c) {
		AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
		
		if (!StringUtils.isNull(appConfig.getCyvotiaHost())) {
			String CONTENT_KEY = "YOUR_SESSION_SECRET";
			
			String udid = appConfig.getDeviceID();
			int app = appConfig.getAppID();
			String build = appConfig.getBuildID();

			// The hashed input is the fixed key string followed by the device ID and app ID; for
			// device abc and app 7 it ends in abc7, and the MD5 result is upper-cased.
			String appKey = CONTENT_KEY + udid + app;

			appKey = HashUtils.getMd5Hash(appKey).toUpperCase();
			// The path comes from session.url.root in the system config, defaulting to
			// /analytics/log_application_download, followed by the udid, app, build and k query
			// parameters.
			url = appConfig.getCyvotiaHost()
					+ SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("session.url.root", "/analytics/log_application_download") + "?udid=" + udid +
					"&app=" + app +
					"&build=" + build +
					"&k=" + appKey;
		} else {
			// With sending off, send returns true without making any request.
			sendOk = false;
		}
	}
	
	@Override
	public boolean send(Context c, Session s) throws Exception {
		boolean success = true;
		if (sendOk) {
			
			DefaultHttpClient client = new DefaultHttpClient();

			LogSystem.getLogger().info("Calling session api [" + url + "]");
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			Integer statusCode = response.getStatusLine().getStatusCode();
			// The client is made for this call only, so its connection is released with it.
			client.getConnectionManager().shutdown();

			// Any status but 200 returns false with a warning; errors thrown by execute propagate
			// to the caller.
			if (statusCode == 200) {
			} else {
				LogSystem.getLogger().warn("Session api responded with [" + statusCode + "].  Session will be queued");
				success = false;
			}
		}
		return success;
	}
}
