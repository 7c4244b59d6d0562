/*
 * Callback that gets a view's new and old width and height.
 */
package com.cyvotia.app168982.ui;

import android.view.View;

public abstract class OnSizeChangeListener {
	
	public abstract void onSizeChanged(View view, int w, int h, int oldw, int oldh);

}
