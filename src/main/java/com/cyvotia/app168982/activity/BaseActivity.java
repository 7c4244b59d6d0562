/*
 * Base activity that gives subclasses a Handler on the main thread, whose messages go to the
 * overridable handleThreadMessage (empty by default). It also removes the window title before a
 * subclass sets its content.
 */
package com.cyvotia.app168982.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {
	protected final Handler messageHandler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            handleThreadMessage(msg);                
        }  
    }; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	protected void handleThreadMessage(Message msg) {		
    }

	public final Handler getMessageHandler() {
		return messageHandler;
	}
}
