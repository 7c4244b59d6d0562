/*
 * Builds the app's twelve systems once, in a fixed order, and relays each lifecycle call to all of
 * them. The single instance is created when the class loads, and its constructor registers every
 * system under an id in a LinkedHashMap, so iterating the map follows creation order. onCreate,
 * onStart, onStop, onPause and onResume walk that order forward, while onDestroy walks it
 * backward. The typed getters look a system up by its id and cast it, so each id must stay paired
 * with the class stored under it.
 */
package com.cyvotia.app168982;

import android.content.Context;

import com.cyvotia.app168982.systems.AdSystem;
import com.cyvotia.app168982.systems.AnalyticsSystem;
import com.cyvotia.app168982.systems.CacheSystem;
import com.cyvotia.app168982.systems.ConfigSystem;
import com.cyvotia.app168982.systems.ConnectionSystem;
import com.cyvotia.app168982.systems.DeviceSystem;
import com.cyvotia.app168982.systems.HistorySystem;
import com.cyvotia.app168982.systems.IAppSystem;
import com.cyvotia.app168982.systems.LogSystem;
import com.cyvotia.app168982.systems.MessageSystem;
import com.cyvotia.app168982.systems.SessionSystem;
import com.cyvotia.app168982.systems.StorageSystem;
import com.cyvotia.app168982.systems.ViewSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates every app system once and passes the lifecycle calls to them. Systems are registered in
 * the order they are created: each one finds the systems it reads already created.
 */
public final class SystemManager {

	/**
	 * Map keys for the systems; they only need to be distinct, since the order comes from the
	 * sequence of puts in the constructor, not from these numbers.
	 */
	public static final int LOG = 10;
	public static final int CONFIG = 20;
	public static final int DEVICE = 30;
	public static final int CONNECTION = 40;
	public static final int STORAGE = 50;
	public static final int CACHE = 60;
	public static final int HISTORY = 70;
	public static final int VIEW = 80;
	public static final int MESSAGE = 90;
	public static final int AD = 100;
	public static final int ANALYTICS = 110;
	public static final int SESSION = 120;

	/**
	 * Created eagerly at class load, so every system exists before any caller can reach
	 * getInstance.
	 */
	private static final SystemManager instance = new SystemManager();

	/**
	 * The insertion order of this map is the creation and lifecycle order; a HashMap here would
	 * lose it.
	 */
	private final Map<Integer, IAppSystem> systems = new LinkedHashMap<Integer, IAppSystem>();

	private SystemManager() {
		systems.put(LOG, new LogSystem());
		systems.put(CONFIG, new ConfigSystem());
		systems.put(DEVICE, new DeviceSystem());
		systems.put(CONNECTION, new ConnectionSystem());
		systems.put(STORAGE, new StorageSystem());
		systems.put(CACHE, new CacheSystem());
		systems.put(HISTORY, new HistorySystem());
		systems.put(VIEW, new ViewSystem());
		systems.put(MESSAGE, new MessageSystem());
		systems.put(AD, new AdSystem());
		systems.put(ANALYTICS, new AnalyticsSystem());
		systems.put(SESSION, new SessionSystem());
	}

	public static final SystemManager getInstance() {
		return instance;
	}

	/**
	 * Returns null for an id that was never registered.
	 */
	public final IAppSystem getSystem(int id) {
		return systems.get(id);
	}

	/**
	 * A ClassCastException here means the id was registered with a different class.
	 */
	public final LogSystem getLogSystem() {
		return (LogSystem) systems.get(LOG);
	}

	public final ConfigSystem getConfigSystem() {
		return (ConfigSystem) systems.get(CONFIG);
	}

	public final DeviceSystem getDeviceSystem() {
		return (DeviceSystem) systems.get(DEVICE);
	}

	public final ConnectionSystem getConnectionSystem() {
		return (ConnectionSystem) systems.get(CONNECTION);
	}

	public final StorageSystem getStorageSystem() {
		return (StorageSystem) systems.get(STORAGE);
	}

	public final CacheSystem getCacheSystem() {
		return (CacheSystem) systems.get(CACHE);
	}

	public final HistorySystem getHistorySystem() {
		return (HistorySystem) systems.get(HISTORY);
	}

	public final ViewSystem getViewSystem() {
		return (ViewSystem) systems.get(VIEW);
	}

	public final MessageSystem getMessageSystem() {
		return (MessageSystem) systems.get(MESSAGE);
	}

	public final AdSystem getAdSystem() {
		return (AdSystem) systems.get(AD);
	}

	public final AnalyticsSystem getAnalyticsSystem() {
		return (AnalyticsSystem) systems.get(ANALYTICS);
	}

	/**
	 * An exception from one system stops the loop, so the systems after it do not get the call.
	 */
	public final void onCreate(Context c) throws Exception {
		for (IAppSystem system : systems.values()) {
			system.onCreate(c);
		}
	}

	/**
	 * Destroys in the reverse order of creation, so the caches are saved while storage still
	 * gives their path.
	 */
	public final void onDestroy(Context c) throws Exception {
		// Copied into a list so the order can be reversed without touching the map; with the
		// constructor's order, SESSION is destroyed first and LOG last.
		List<IAppSystem> reversed = new ArrayList<IAppSystem>(systems.values());
		Collections.reverse(reversed);
		for (IAppSystem system : reversed) {
			system.onDestroy(c);
		}
	}

	public final void onStart(Context c) throws Exception {
		for (IAppSystem system : systems.values()) {
			system.onStart(c);
		}
	}

	public final void onStop(Context c) throws Exception {
		for (IAppSystem system : systems.values()) {
			system.onStop(c);
		}
	}

	public final void onPause(Context c) throws Exception {
		for (IAppSystem system : systems.values()) {
			system.onPause(c);
		}
	}

	public final void onResume(Context c) throws Exception {
		for (IAppSystem system : systems.values()) {
			system.onResume(c);
		}
	}
}
