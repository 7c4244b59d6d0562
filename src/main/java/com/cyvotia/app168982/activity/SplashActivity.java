/*
 * Start-up splash. onCreate initialises the log, config, history, storage and cache systems and
 * reads the configured splash URL. With no splash URL, or on any exception, MainActivity opens at
 * once. Otherwise the splash layout shows, the feed for the last history location or the home
 * section starts loading, and a daemon SplashTimer watches the clock. Either the load's callback
 * posts FEED_LOADED, which is handled after the minimum display time, or the timer cancels the
 * load after splash.max.ms. callbackComplete and the lock on the callback make just one of these
 * two paths open MainActivity. When MainActivity returns, the splash finishes.
 */
package com.cyvotia.app168982.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app168982.R;
import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.config.Section;
import com.cyvotia.app168982.error.ErrorHandler;
import com.cyvotia.app168982.event.ICallback;
import com.cyvotia.app168982.feed.cache.FeedCacheRef;
import com.cyvotia.app168982.history.HistoryLocation;
import com.cyvotia.app168982.message.Messages;
import com.cyvotia.app168982.systems.LogSystem;
import com.cyvotia.app168982.util.StringUtils;

public class SplashActivity extends BaseActivity {
	
	/**
	 * Set only when the splash is shown; both the timer and the minimum-time padding measure from
	 * it.
	 */
	private long startTime;
	/**
	 * Written by the load's callback and the main thread, read by the timer thread.
	 */
	private volatile boolean callbackComplete = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackComplete = false;
        
        try {
	        // The config system is initialised before its splash URL and properties are read
	        // below.
	        SystemManager.getInstance().getLogSystem().onCreate(this);
	        SystemManager.getInstance().getConfigSystem().onCreate(this);
	        SystemManager.getInstance().getHistorySystem().onCreate(this);
	        SystemManager.getInstance().getStorageSystem().onCreate(this);
	        SystemManager.getInstance().getCacheSystem().onCreate(this);
	        
	        LogSystem.getLogger().info("Splash Activity Starting");
	        
	        String splashUrl = SystemManager.getInstance().getConfigSystem().getAppConfig().getSplashUrl();
	
	        if(!StringUtils.isNull(splashUrl)) {	
	            setContentView(R.layout.splash_screen);
	            
	            startTime = System.currentTimeMillis();
	           
	            // Upper bound on waiting for the feed, 5000 ms when the property is not set.
	            int maxTime = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("splash.max.ms", 5000);
	
	            String url = null;
	            // Uses the same choice as MainActivity, so the feed requested here is the one
	            // MainActivity opens first.
	            HistoryLocation loc = SystemManager.getInstance().getHistorySystem().getLast();
	            
	            if(loc != null) {
	            	url = loc.url;
	            }
	            else {
	            	Section name = SystemManager.getInstance().getConfigSystem().getAppConfig().getHomeSection();
	            	url = name.getUrl();
	            }
	
	            CancelableLoadCallback callback = new CancelableLoadCallback();
	            
	            // The callback is registered before the timer starts, so the timer's cancel always
	            // has a callback to mark.
	            SystemManager.getInstance().getCacheSystem().getFeedCache().get(url, callback);
	           
	            SplashTimer t = new SplashTimer(maxTime, callback);
	            // As a daemon, the timer does not keep the process alive on its own.
	            t.setDaemon(true);
	            t.start();
	
	        } else {
	            goToStart();
	        }
        }
        catch(Exception e)
        {
        	ErrorHandler.handleException(e);
        	goToStart();
        }
    }

	private void goToStart() {
        LogSystem.getLogger().info("Splash screen going to main...");

        Intent i = new Intent(this, MainActivity.class);
        // Started for a result with request code 0, so onActivityResult runs when MainActivity
        // ends and finishes the splash.
        startActivityForResult(i, 0);
    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning result, whatever its code, closes the splash.
        finish();
    }

	@Override
    protected void handleThreadMessage(Message msg) {        
        // FEED_LOADED comes from CancelableLoadCallback. The screen is padded to minTime, default 3000
        // ms; a load done at 1200 ms sleeps 1800 ms more. Main opens in finally even after an
        // error.
        if(msg.what == Messages.FEED_LOADED){
            try {
            	callbackComplete = true;
            	int minTime = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("splash.min.ms", 3000);
            	long nowTime = System.currentTimeMillis();
            	long diff = nowTime - startTime;

            	if(diff < minTime) {
            		try {
						Thread.sleep(minTime - diff);
					} catch (InterruptedException e) {
					}
            	}            	
            } catch(Exception e) {
            	ErrorHandler.handleException(e);
            } finally {
                goToStart();
            }
        }
    }

	private class CancelableLoadCallback implements ICallback<FeedCacheRef> {

		/**
		 * Read and written only while holding the callback's lock: onComplete is synchronized, and
		 * the timer sets it inside synchronized(callback).
		 */
		boolean cancelled = false;
		
		@Override
		public synchronized void onComplete(FeedCacheRef object, Integer result) {
			// After the timer cancels, a late completion sends nothing, so the callback path does
			// not start main again. Marking completion here, under the lock the timer checks with,
			// keeps the timer from starting main while the message waits.
			if(!cancelled) {
				callbackComplete = true;
				getMessageHandler().sendEmptyMessage(Messages.FEED_LOADED);
			}				
		}

		@Override
		public void onMessage(String message) {
		}
    }
	
	// Cancels the feed load and moves on once maxTime has passed without a callback
	private final class SplashTimer extends Thread {

		int maxTime;
		CancelableLoadCallback callback;
		
		public SplashTimer(int maxTime, CancelableLoadCallback callback) {
			this.maxTime = maxTime;
			this.callback = callback;
		}
		
		@Override
		public void run() {
			long nowTime = System.currentTimeMillis();
			
			// Polls every 100 ms; with maxTime 5000 and no completion it wakes about 50 times
			// before going on, and it exits early once callbackComplete turns true. An interrupt
			// is ignored and polling continues.
			while(nowTime - startTime < maxTime && !callbackComplete) {
				try {
					Thread.sleep(100);
					nowTime = System.currentTimeMillis();
				} catch (InterruptedException e) {
				}
			}
			
			synchronized (callback) {
				// Checked again under the lock, since the callback may complete between the loop's
				// last check and here.
				if(!callbackComplete) {
					// Cancels the pending feed load, marks the callback cancelled so a late
					// completion is dropped, and opens MainActivity from this thread.
					SystemManager.getInstance().getCacheSystem().getFeedCache().cancelLast();
					callback.cancelled = true;
					goToStart();	
				}
			}
		}
	}
	
	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// The requested animations are replaced, so every transition through this method fades in
		// and out.
		super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
