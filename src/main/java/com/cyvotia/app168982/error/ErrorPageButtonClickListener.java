/*
 * Handles the error page's button. It first asks the history system to step back, and only when
 * that fails does it show a target view: the feed view by default, or the view id stored in the
 * error view's tag.
 */
package com.cyvotia.app168982.error;

import android.view.View;
import android.widget.TextView;

import com.cyvotia.app168982.R;
import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.activity.BaseActivity;

public class ErrorPageButtonClickListener implements View.OnClickListener {

	private BaseActivity context;
	
	public ErrorPageButtonClickListener(BaseActivity context) {
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		
		boolean switchToPrevious = SystemManager.getInstance().getHistorySystem().sneakPrevious(context);
		
		if(!switchToPrevious) { // this means there is no history to use - go to feed
			
			int viewId = R.id.feedview;
			
			// the error view's tag may hold the target view id and a slider label
			
			View view = SystemManager.getInstance().getViewSystem().getView(R.id.errorview);
			
			if(view != null) {
				
				if(view.getTag() != null) {
					
					// The tag must be an Object[] whose first item is an Integer view id. A second
					// item, if present, must be a String label for the slider text.
					Object[] data = (Object[])view.getTag();
					viewId = (Integer)data[0];
					
					if(data.length > 1) {
						String label = (String)data[1];
						TextView text = (TextView)context.findViewById(R.id.sliderText);
						text.setText(label);
					}
				}
			}
						
			// show the view
			SystemManager.getInstance().getViewSystem().showView(viewId);
		}
	}
}
