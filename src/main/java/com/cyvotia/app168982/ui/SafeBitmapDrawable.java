/*
 * Bitmap drawable that keeps its own bitmap reference, so it can skip drawing once that bitmap is
 * recycled; a null bitmap counts as recycled.
 */
package com.cyvotia.app168982.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {
    
    private Bitmap bmp;

    public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        bmp = bitmap;
    }
    
    @Override
    public void draw(Canvas canvas) {
        if (bmp != null && !bmp.isRecycled()) {
            super.draw(canvas);
        }
    }
    
    public boolean isRecycled() {
        return bmp == null || bmp.isRecycled();
    }

    /**
     * Does nothing for a null bitmap.
     */
    public void recycle() {
        if (bmp != null) {
            bmp.recycle();
        }
    }

}
