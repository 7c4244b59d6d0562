/*
 * Lifecycle callbacks every app system receives, matching the Android create, start, resume,
 * pause, stop and destroy stages; each may throw.
 */
package com.cyvotia.app168982.systems;

import android.content.Context;

public interface IAppSystem {
	void onCreate(Context c) throws Exception;
	void onDestroy(Context c) throws Exception;
	void onStart(Context c) throws Exception;
	void onStop(Context c) throws Exception;
	void onPause(Context c) throws Exception;
	void onResume(Context c) throws Exception;
}
