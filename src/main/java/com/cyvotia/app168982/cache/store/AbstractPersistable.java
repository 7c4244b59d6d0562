package com.cyvotia.app168982.cache.store;

import android.content.Context;

/**
 * Gives a no-op init so that subclasses override it only when they need setup after reflective
 * construction.
 */
public abstract class AbstractPersistable implements IPersistable
{
	/**
	 * do nothing for the init
	 */
	public void init(Context context)
	{
	}
}
