/*
 * Hooks for cache events: the start and end of a reap, with an int, and each put and get.
 */
package com.cyvotia.app168982.cache.event;

import com.cyvotia.app168982.cache.ICacheable;

public interface ICacheEventListener <K extends Comparable<K> , E extends ICacheable<K>> 
{

	void onReapStart();
	void onReapEnd(int reaped);
	void onPut(E obj);
	void onGet(E obj);
}
