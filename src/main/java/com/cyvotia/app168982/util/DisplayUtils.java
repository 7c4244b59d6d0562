package com.cyvotia.app168982.util;

import android.util.DisplayMetrics;

import com.cyvotia.app168982.SystemManager;

/**
 * Utility methods for display (i.e. DIP to pixel)
 */
public class DisplayUtils {

    /**
     * Scales the given amount by the display density.
     * @param pixels The amount in DIP units.
     * @return The equivalent value in pixels.
     */
    public static int getDIP(int pixels) {
        // Zero skips the display metrics lookup. Example: 10 DIP at density 1.5 gives 15 pixels,
        // with fractions truncated.
        if (pixels != 0) {
            DisplayMetrics display = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics();
            return (int) (pixels * display.density);
        }
        return pixels;
    }

}
