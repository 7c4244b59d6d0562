/*
 * Keeps pending Session objects in a thread-safe FIFO queue and moves them between memory and
 * storage. restore builds a Session for each session_ file in getFilesDir, save writes every
 * queued session back, and destroy deletes those files.
 */
package com.cyvotia.app168982.session;

import android.content.Context;

import com.cyvotia.app168982.error.ErrorHandler;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SessionQueue {
	
	private Queue<Session> sessions;
	
	public SessionQueue() {
		sessions = new ConcurrentLinkedQueue<Session>();
	}

	public final Queue<Session> getSessions() {
		return sessions;
	}

	public synchronized void enqueue(Session s) {
		sessions.add(s);
	}
	
	public synchronized Session dequeue() {
		return sessions.poll();
	}

	/**
	 * Each session is saved on its own; a failure goes to ErrorHandler and the remaining sessions
	 * are still saved.
	 */
	public final void save(Context c) {
		if (!sessions.isEmpty()) {
			for (Session session : sessions) {
				try{ 
					session.save(c);
				} catch (Exception e) {
					ErrorHandler.handleException(e);
				}
			}
		}
	}

	/**
	 * Restored sessions are appended to whatever is already queued; a null listing, as when the
	 * directory cannot be read, adds nothing.
	 */
	public final synchronized void restore(Context context) {
		File[] sessionFiles = context.getFilesDir().listFiles(new SessionFileFilter());

		if (sessionFiles != null) {
			for (File f : sessionFiles) {
				try {
					Session s = new Session(f.getName());
					s.restore(context);
					sessions.add(s);
				} catch (Exception e) {
					ErrorHandler.handleException(e);
				}
			}
		}
	}

    /**
     * Deletes the files only; sessions already in the queue stay there, and a failed delete is not
     * reported.
     */
    public final void destroy(Context context) {
        File[] sessionFiles = context.getFilesDir().listFiles(new SessionFileFilter());

        if (sessionFiles != null) {
            for (File f : sessionFiles) {
                f.delete();
            }
        }
    }

	public final boolean isEmpty() {
		return sessions.isEmpty();
	}
	
	public int size() {
		return sessions.size();
	}
}
