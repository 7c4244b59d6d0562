/*
 * Supplies a placeholder ad: a plain ImageView showing the bundled banner drawable, with no extras
 * and nothing to refresh.
 */
package com.cyvotia.app168982.ads.debug;

import android.app.Activity;
import android.widget.ImageView;

import com.cyvotia.app168982.R;
import com.cyvotia.app168982.ads.IAdViewFactory;

public class DebugAdViewFactory implements IAdViewFactory<Object, ImageView> {

    @Override
    public Object getExtras(Activity activity) {
        // No configuration is needed, so createAd ignores this null.
        return null;
    }

    @Override
    public ImageView createAd(Activity activity, Object extras) {
        ImageView view = new ImageView(activity);
        view.setImageResource(R.drawable.banner);
        return view;
    }

    @Override
    public void triggerUpdate(Activity activity, ImageView imageView) {
    }
}
