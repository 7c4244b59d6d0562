package com.cyvotia.app168982.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app168982.R;

/**
 * A simple linear layout that allows transparency. 
 */
public class TransparentLinearLayout extends LinearLayout {
	
	// The alpha blending (255 is opaque, 0 is totally transparent).
	private int alpha = 255;
	
	public TransparentLinearLayout(Context context) {
		super(context);
	}
	
	public TransparentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TransparentLinearLayout);
		// When the attribute is missing, the layout stays fully opaque at 255.
		alpha = ta.getInteger(R.styleable.TransparentLinearLayout_transparency, 255);
		ta.recycle();
	}
	
	public final int getBackgroundAlpha() {
		return alpha;
	}
	
	public final void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	
	/**
	 * Alpha is applied to the background only, when there is one, and again on every draw, so a
	 * setAlpha change shows at the next redraw.
	 */
	protected void dispatchDraw(Canvas canvas) {
        if (getBackground() != null) {
            getBackground().setAlpha(this.alpha);
        }
        super.dispatchDraw(canvas);
    }

}
