/*
 * Shows one album image full screen. onCreate reads the image URL and caption from the intent
 * extras and builds an AlbumLoadMessageHandler over the flipper, image view and caption view. It
 * then asks the image cache for the URL with an ImageLoadCallback bound to this activity. An
 * IMAGE_LOADED message that arrives through the base class's handler is passed on to that album
 * handler, which is disposed in onDestroy.
 */
package com.cyvotia.app168982.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app168982.R;
import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.album.callback.ImageLoadCallback;
import com.cyvotia.app168982.album.handler.AlbumLoadMessageHandler;
import com.cyvotia.app168982.message.Messages;
import com.cyvotia.app168982.systems.LogSystem;

public class AlbumImageActivity extends BaseActivity {
	
	private AlbumLoadMessageHandler handler;
	private ImageLoadCallback callback;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.album_image_view);
        
        ViewFlipper vf = (ViewFlipper) this.findViewById(R.id.album_content_flipper);
		ImageView imageView = (ImageView) findViewById(R.id.album_image);
		TextView caption = (TextView) findViewById(R.id.album_caption);
		// Starts the flipper on its first child; the flipper is handed to the album handler below.
		vf.setDisplayedChild(0);
		
		// The launching intent must carry extras; with none, getExtras() returns null and onCreate
		// throws before anything loads.
		String url = this.getIntent().getExtras().getString(Messages.KEY_URL);
		String captionText = this.getIntent().getExtras().getString(Messages.KEY_CAPTION);
		
		if(handler != null) {
			LogSystem.getLogger().info("Disposing image");
			handler.dispose();
		}
		
		// The handler is built before the cache request so that handleThreadMessage has a target
		// when IMAGE_LOADED is delivered.
		handler = new AlbumLoadMessageHandler(vf, imageView, caption, url, captionText);
		callback = new ImageLoadCallback(this);
		
		 SystemManager.getInstance().getCacheSystem().getImageCache().get(url, callback);
    }

	@Override
	protected void handleThreadMessage(Message msg) {
		// Only IMAGE_LOADED is forwarded to the album handler; any other message is dropped here.
		if(msg.what == Messages.IMAGE_LOADED) {
			handler.handleMessage(this, msg);
		}
	}
	
	@Override
	protected void onDestroy() {
		if(handler != null) {
			LogSystem.getLogger().info("Disposing image");
			// Disposal comes before super.onDestroy(), while the views it was given still belong
			// to a live activity.
			handler.dispose();
		}
		
		super.onDestroy();
	}
	

}
