/*
 * Holds one session's start and end times as a persistable object, turning them into a string map
 * for storage and reading them back from one.
 */
package com.cyvotia.app168982.session;

import android.content.Context;

import com.cyvotia.app168982.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

	/**
	 * -1 marks a time not yet recorded; start and stop overwrite these with the current clock in
	 * milliseconds.
	 */
	private long startTimeMS = -1;
	private long endTimeMS = -1;

	private final Map<String, String> data = new HashMap<String, String>();

    /**
     * The session_ prefix is the one SessionFileFilter accepts, so SessionQueue.restore can find
     * saved sessions by name.
     */
    public Session() {
        super("session_" + System.currentTimeMillis());
    }

	public Session(String name) {
		super(name);
	}

    /**
     * Writes both times into the data field and returns that same map, not a copy.
     */
    @Override
	public Map<String, String> serialize(Context c) {
		data.put("startTimeMS", String.valueOf(startTimeMS));
		data.put("endTimeMS", String.valueOf(endTimeMS));
		return data;
	}

    @Override
	public void deserialize(Context c, Map<String, String> data) {
		// A missing key gives -1; a value that is not a number makes Long.parseLong throw
		// NumberFormatException.
		startTimeMS = data.get("startTimeMS") == null ? -1 : Long.parseLong(data.get("startTimeMS")); 
		endTimeMS = data.get("endTimeMS") == null ? -1 : Long.parseLong(data.get("endTimeMS")); 
	}
	
	public final long getStartTimeMS() {
		return this.startTimeMS;
	}

	public final long getEndTimeMS() {
		return this.endTimeMS;
	}

	public void start() {
		this.startTimeMS = System.currentTimeMillis();
	}

	public void stop() {
		this.endTimeMS = System.currentTimeMillis();
	}
}
