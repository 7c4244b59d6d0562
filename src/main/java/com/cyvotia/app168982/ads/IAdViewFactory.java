package com.cyvotia.app168982.ads;

import android.app.Activity;
import android.view.View;

/**
 * Factory for creating an ad view.
 *
 * @param <T> used as an extras to properly configure the ad view.
 * @param <V> related with the ad view
 */
public interface IAdViewFactory<T, V extends View> {

    public T getExtras(Activity activity);

    public V createAd(Activity activity, T extras);

    public void triggerUpdate(Activity activity, V v);
}
