/*
 * Keeps keyed elements in memory with optional expiry times, and evicts the least recently used
 * when an entry count or byte limit is passed. Each element is told of gets, puts and removals
 * through its own callbacks, so it can load or drop what it keeps on disk. Expiry is checked
 * lazily on get and in bulk by a daemon Reaper thread. init, setReapCycle or resume start the
 * reaper once a positive cycle is set, and pause and destroy stop it. Every public change and the
 * reaper's sweep take the cache's own lock.
 */
package com.cyvotia.app168982.cache;

import android.content.Context;

import com.cyvotia.app168982.error.ErrorHandler;
import com.cyvotia.app168982.systems.LogSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A cache whose elements live for a time to live, kept to a number of entries and a number of
 * bytes by dropping the least recently used. A reaper thread removes expired elements every reap
 * cycle. All methods are synchronized: the UI thread and the load tasks use the cache at once.
 *
 * @param <K>
 * @param <E>
 */
public class TTLCache<K extends Comparable<K>, E extends ICacheable<K>>
{
	protected Context context;

	/**
	 * the maximum number of entries
	 */
	private int maxSize;

	/**
	 * elements in least recently used order, with the time each one expires (-1: never)
	 */
	private final LinkedHashMap<K, E> elements;
	/**
	 * Kept apart from elements, so only elements carries the access order used for eviction; both
	 * maps must gain and lose keys together.
	 */
	private final Map<K, Long> expiries = new LinkedHashMap<K, Long>();

	private ICacheableFactory<K, E> objectFactory;

	/**
	 * A value of -1 for the TTL, the byte capacity or the cycle turns that feature off; put treats
	 * any TTL of zero or below as never expiring.
	 */
	private long defaultTTL = -1;
	private long maxCapacityBytes = -1;
	private long reapCycle = -1;
	private Reaper reaper;
	private boolean paused = false;

	public TTLCache(Context context, int minSize, int maxSize)
	{
		this.context = context;
		this.maxSize = maxSize;
		// The third argument selects access order, so each get moves its key to the end and
		// iteration starts at the least recently used; a minSize of 0 still gives a capacity of 1.
		this.elements = new LinkedHashMap<K, E>(Math.max(minSize, 1), 0.75f, true);
	}

	public TTLCache(Context context, int minSize)
	{
		this(context, minSize, Integer.MAX_VALUE);
	}

	public TTLCache(Context context)
	{
		this(context, 16);
	}

	public synchronized void init(Context context)
	{
		this.context = context;
		startReaper();
	}

	public synchronized void setObjectFactory(ICacheableFactory<K, E> objectFactory)
	{
		this.objectFactory = objectFactory;
	}

	/**
	 * gets the element for the key; an expired element is removed first, and a missing one is
	 * created through the object factory and put
	 */
	public synchronized E get(K key)
	{
		if (isExpired(key))
		{
			remove(key, true);
		}

		E el = elements.get(key);

		if (el == null)
		{
			// With no factory, a miss returns null and nothing is stored.
			if (objectFactory != null)
			{
				el = objectFactory.create(key);
				put(key, el);
			}
		}
		else
		{
			el.onGet(context);
		}

		return el;
	}

	public boolean put(K key, E el)
	{
		return put(key, el, defaultTTL);
	}

	/**
	 * puts the element for ttl milliseconds (-1: it never expires)
	 */
	public synchronized boolean put(K key, E el, long ttl)
	{
		elements.put(key, el);
		// For example, a ttl of 5000 put at time t gives an expiry of t + 5000, which isExpired
		// treats as passed once the clock goes beyond it.
		expiries.put(key, ttl > 0 ? System.currentTimeMillis() + ttl : -1);

		// trim removes from the oldest end and stops at one element, so the element just put
		// always survives it.
		boolean okay = el.onPut(context, key);
		trim();
		return okay;
	}

	/**
	 * removes the element; expired tells it to delete what it keeps on disk
	 */
	public synchronized E remove(K key, boolean expired)
	{
		expiries.remove(key);
		E el = elements.remove(key);
		if (el != null)
		{
			el.onRemove(context, expired);
		}
		return el;
	}

	public synchronized void clear()
	{
		// Drops everything without calling onRemove, unlike remove and trim.
		elements.clear();
		expiries.clear();
	}

	public synchronized Set<K> keySet()
	{
		// Returns a copy, so callers can iterate while other threads change the cache.
		return new LinkedHashSet<K>(elements.keySet());
	}

	/**
	 * removes the expired elements, then trims the cache to its limits
	 * @return the number of elements removed
	 */
	private synchronized int reap()
	{
		int before = elements.size();
		// Iterating a copy of the keys lets remove change the map during the loop.
		for (K key : new ArrayList<K>(elements.keySet()))
		{
			if (isExpired(key))
			{
				remove(key, true);
			}
		}
		trim();
		return before - elements.size();
	}

	private boolean isExpired(K key)
	{
		Long expiry = expiries.get(key);
		// A key with no recorded expiry, or one stored as -1, never expires.
		return expiry != null && expiry > 0 && expiry < System.currentTimeMillis();
	}

	/**
	 * drops the least recently used elements, and their files, while the cache holds more entries
	 * or bytes than its limits; the last element stays
	 */
	private void trim()
	{
		// Each pass removes the eldest key and sums the byte size again. For example, with maxSize
		// 3 and four elements one pass runs, and a single element larger than maxCapacityBytes is
		// kept.
		while (elements.size() > 1 && (elements.size() > maxSize || (maxCapacityBytes > 0 && getSizeInBytes() > maxCapacityBytes)))
		{
			Iterator<K> eldest = elements.keySet().iterator();
			remove(eldest.next(), true);
		}
	}

	private long getSizeInBytes()
	{
		long size = 0;
		for (E el : elements.values())
		{
			size += el.getSizeInBytes(context);
		}
		return size;
	}

	public synchronized void setDefaultTTL(long defaultTTL)
	{
		this.defaultTTL = defaultTTL;
	}

	public synchronized void setMaxCapacityBytes(long maxCapacityBytes)
	{
		this.maxCapacityBytes = maxCapacityBytes;
	}

	/**
	 * sets the time between reaps (-1: no reaper) and restarts the reaper with it
	 */
	public synchronized void setReapCycle(long reapCycle)
	{
		this.reapCycle = reapCycle;
		startReaper();
	}

	public synchronized void pause()
	{
		paused = true;
		stopReaper();
	}

	public synchronized void resume()
	{
		paused = false;
		startReaper();
	}

	public synchronized void destroy(Context context)
	{
		stopReaper();
		clear();
	}

	private void startReaper()
	{
		// Stopping first keeps at most one reaper running and lets a new cycle take effect at
		// once.
		stopReaper();
		if (reapCycle > 0 && !paused)
		{
			reaper = new Reaper(reapCycle);
			reaper.start();
		}
	}

	private void stopReaper()
	{
		if (reaper != null)
		{
			reaper.finish();
			reaper = null;
		}
	}

	/**
	 * Thread which reaps the cache every cycle until it is finished.
	 */
	private final class Reaper extends Thread
	{
		private final long cycle;
		private boolean running = true;

		public Reaper(long cycle)
		{
			super("Cache Reaper");
			this.cycle = cycle;
			setDaemon(true);
		}

		public void run()
		{
			while (true)
			{
				// The wait releases this monitor, so finish can set running to false and wake the
				// thread before the cycle ends.
				synchronized (this)
				{
					if (running)
					{
						try
						{
							this.wait(cycle);
						}
						catch (InterruptedException e)
						{
							// ignore
						}
					}
					if (!running)
					{
						return;
					}
				}
				// reap runs outside the reaper's monitor and takes the cache's lock, so finish is
				// never held up behind a sweep; an exception is reported and the loop goes on.
				try
				{
					int reaped = reap();
					LogSystem.getLogger().debug("Reaped [" + reaped + "] cache elements");
				}
				catch (Exception e)
				{
					ErrorHandler.handleException(e);
				}
			}
		}

		public synchronized void finish()
		{
			running = false;
			this.notifyAll();
		}
	}
}
