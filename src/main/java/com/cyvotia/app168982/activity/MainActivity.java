/*
 * Main screen. onCreate initialises SystemManager with this activity and applies the configured
 * theme. It then either adds an ad view or hides the ad strip and shrinks the content's bottom
 * margin. Next it wires click listeners on the album grid, feed list and error button, loads the
 * sections, and opens the last history location or the home section. Each lifecycle callback
 * forwards to SystemManager before calling the superclass, and sends any exception to
 * ErrorHandler. Background work reports through handleThreadMessage. The back key walks the
 * history, and the options menu offers refresh and the sections drawer.
 */
package com.cyvotia.app168982.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app168982.R;
import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.album.listener.AlbumThumbnailOnClickListener;
import com.cyvotia.app168982.config.AppConfig;
import com.cyvotia.app168982.config.Section;
import com.cyvotia.app168982.error.ErrorHandler;
import com.cyvotia.app168982.error.ErrorPageButtonClickListener;
import com.cyvotia.app168982.feed.FeedManager;
import com.cyvotia.app168982.feed.listener.FeedEntryOnClickListener;
import com.cyvotia.app168982.message.Messages;
import com.cyvotia.app168982.section.SectionOnClickListener;
import com.cyvotia.app168982.util.DisplayUtils;
import com.cyvotia.app168982.util.StringUtils;

public class MainActivity extends BaseActivity {
	
	/**
	 * Null when ads are disabled; refresh checks it before re-triggering an update, and it is
	 * passed to SectionOnClickListener either way.
	 */
	private View ad;
	private TextView statusBar;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // All setup shares one try block, so an exception at any step skips every later step and
        // only reaches ErrorHandler.
        try {
	        setContentView(R.layout.main);
	        
        	// SystemManager is initialised with this activity before its config, ad, view and
        	// history systems are read below.
        	SystemManager.getInstance().onCreate(this);
	        AppConfig conf = SystemManager.getInstance().getConfigSystem().getAppConfig();
	        conf.getTheme().apply(this, conf.getAppName());
	        
	        LinearLayout ll = (LinearLayout) this.findViewById(R.id.ad_marker);
            
	        statusBar = (TextView) findViewById(R.id.sliderText);
	        
	        if(SystemManager.getInstance().getAdSystem().isEnabled()) {
                String adType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
	        	ad = SystemManager.getInstance().getAdSystem().createAd(this, adType);
                ll.addView(ad);
                
                SystemManager.getInstance().getAdSystem().triggerUpdate(this, ad, adType);
            }
	        else {
                ll.setVisibility(View.GONE);
                
                //if ads are disabled, shrink the bottom margin of the content
                
                ViewGroup body = (ViewGroup) this.findViewById(R.id.main_content_flipper);
                // Copies the flipper's current size into FrameLayout params and sets margins of 0,
                // 0, 0 and 32 dip, so any other margin it had is dropped.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(body.getLayoutParams());
                params.setMargins(0, 0, 0, DisplayUtils.getDIP(32));
                
                body.setLayoutParams(params);
            }
	        
	        GridView gridView = (GridView) findViewById(R.id.albumview);
	        gridView.setOnItemClickListener(new AlbumThumbnailOnClickListener(this));
	        
	        ListView listView = (ListView) findViewById(R.id.feedview);
	        listView.setOnItemClickListener(new FeedEntryOnClickListener(this));
	        
	        Button errorPageButton = (Button) findViewById(R.id.btn_errorview);
	        errorPageButton.setOnClickListener(new ErrorPageButtonClickListener(this));
	        
	        // The ad view is null here when ads are disabled.
	        SectionOnClickListener sectionClickListener = new SectionOnClickListener(this, ad);
	        
	        FeedManager.getInstance().loadSections(this, sectionClickListener);
	        
	        // A stored history location takes precedence, so a restart reopens the last section;
	        // otherwise the home section opens, with its view chosen from its section type.
	        if(SystemManager.getInstance().getHistorySystem().getLast() != null) {
	        	SystemManager.getInstance().getHistorySystem().go(this, SystemManager.getInstance().getHistorySystem().getLast());
	        }
	        else {
	        	Section section = SystemManager.getInstance().getConfigSystem().getAppConfig().getHomeSection();
	        	int view = SystemManager.getInstance().getViewSystem().getViewForType(section.getSectionType());
	        	
	        	SystemManager.getInstance().getHistorySystem().go(this, section.getUrl(), section.getSectionName(), view);
	        }
        }
        catch(Exception e) {
        	ErrorHandler.handleException(e);
        }
    }

	@Override
	protected void handleThreadMessage(Message msg) {
		// STATUS_MSG carries status text under KEY_TEXT; an empty or missing value leaves the
		// status bar unchanged. All other codes go to the message system.
		if(msg.what == Messages.STATUS_MSG) {
			String status = msg.getData().getString(Messages.KEY_TEXT);
			
			if(!StringUtils.isEmpty(status)) {
				statusBar.setText(status);
			}
		}
		else {
			SystemManager.getInstance().getMessageSystem().handleMessage(this, msg);
		}
		
		
	}

	@Override
	protected void onDestroy() {
		 try {
			// Each lifecycle callback catches its own exception, so a failure in SystemManager
			// never stops the superclass call that follows.
			SystemManager.getInstance().onDestroy(this);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		 try {
			SystemManager.getInstance().onPause(this);
		} 
		catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			SystemManager.getInstance().onResume(this);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		
		super.onResume();
	}

	@Override
	protected void onStart() {
		try {
			SystemManager.getInstance().onStart(this);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		
		super.onStart();
	}

	@Override
	protected void onStop() {
		try {
			SystemManager.getInstance().onStop(this);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// When the history system moves back, the superclass is not called, so the default
			// back handling is skipped and the activity stays. With no previous entry, the default
			// handling runs.
			if(SystemManager.getInstance().getHistorySystem().goToPrevious(this)) {
				return false;
			}
		} 
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override  
	public boolean onCreateOptionsMenu(  Menu menu )   
	{   
		super.onCreateOptionsMenu( menu );   
	   
		MenuInflater inflater = getMenuInflater();   
		inflater.inflate( R.menu.context_menu, menu );   
		
		// Returning true makes the inflated menu show.
		return true;   
	}  

	@Override  
	public boolean onOptionsItemSelected(  MenuItem item  )   
	{   
		boolean handled = false;
		
		switch( item.getItemId() )   
		{   
			case R.id.mnu_refresh:{
				// Refresh reuses the location that MainActivity would open: the last history
				// entry, or else the home section with its view derived from the section type.
				String url = null;
				String section = null;
				int view;
				
				
				if(SystemManager.getInstance().getHistorySystem().getLast() != null) {
					url = SystemManager.getInstance().getHistorySystem().getLast().url;
					section = SystemManager.getInstance().getHistorySystem().getLast().section;
					view = SystemManager.getInstance().getHistorySystem().getLast().view;
				}
				else {
					Section name = SystemManager.getInstance().getConfigSystem().getAppConfig().getHomeSection();
					
					url = name.getUrl();
					section = name.getSectionName();
					view = SystemManager.getInstance().getViewSystem().getViewForType(name.getSectionType());
				}
				
				// The URL's feed cache entry is removed before the history system reloads the same
				// URL, section and view.
				SystemManager.getInstance().getCacheSystem().getFeedCache().remove(url, true);
				SystemManager.getInstance().getHistorySystem().reload(this, url, section, view);
				
				if(ad != null) {
					SystemManager.getInstance().getAdSystem().triggerUpdate(this, ad, 
							SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType());
				}
				
				handled=true;
			}break; 
			
			
			case R.id.mnu_sections:{
				
				SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
				
				if(drawer != null) {
					//open rather than toggle, so the drawer stays visible
					drawer.animateOpen();
				}
				
				handled = true;
			}break; 
			
		}

		// False for any other item, so the selection is reported as not consumed.
		return handled;  
	}  
}
