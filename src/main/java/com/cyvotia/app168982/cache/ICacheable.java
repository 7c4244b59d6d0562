/*
 * Contract for cache entries with a comparable key that report their size and are notified on put,
 * get and remove.
 */
package com.cyvotia.app168982.cache;

import android.content.Context;

public interface ICacheable<K extends Comparable<K>> {

    public K getKey();

    public long getSizeInBytes(Context context);

    public boolean onPut(Context context, K key);

    public boolean onGet(Context context);

    public boolean onRemove(Context context, boolean force);
}
