/*
 * Polls a MediaPlayer on a daemon thread and reports playing progress to the subclass's
 * onPositionChange as a fraction of the duration read at construction. pause() makes the loop wait
 * with no timeout until unpause() or finish() notifies it. finish() ends the loop.
 */
package com.cyvotia.app168982.media;

import android.media.MediaPlayer;

import com.cyvotia.app168982.systems.LogSystem;

public abstract class MediaPlayerWatcher extends Thread {
	
	private MediaPlayer mp;
	private int length;
	/**
	 * True from construction, so a finish() that comes before the thread runs is kept.
	 */
	private boolean running = true;
	private long sleepTime = 500;
	private int lastPosition = -1;
	private boolean paused = false;
	
	public MediaPlayerWatcher(MediaPlayer mp) {
		this.mp = mp;
		this.length = mp.getDuration();
		this.setDaemon(true);
	}
	
	public void run() {
		while (running) {
			if (mp.isPlaying()) {
				int current = mp.getCurrentPosition();
				// Reports only on change. After reset() sets lastPosition to -1, the next poll
				// reports again even if the position has not moved.
				if (lastPosition != current) {
					LogSystem.getLogger().info("MediaPlayer current position is " + current);
					onPositionChange((float)current / (float)length);
					lastPosition = current;
				}
			}
			synchronized (this) {
				// Re-checked under the lock, so a finish() between the loop test and here cannot
				// leave the thread waiting.
				if (running) {
					try {
						if (paused) {
							this.wait();
						} else {
							this.wait(sleepTime);
						}
					} catch (InterruptedException e) {
					}
				}
			}
		}
	} 
	
	public synchronized void pause() {
		paused = true;
	}
	
	public synchronized void unpause() {
		paused = false;
		this.notifyAll();
	}
	
	public void reset() {
		lastPosition = -1;
	}
	
	public abstract void onPositionChange(float position);
	
	public final synchronized void finish() {
		running = false;
		this.notifyAll();
	}

	public final long getSleepTime() {
		return sleepTime;
	}

	public final void setSleepTime(long sleepTime) {
		this.sleepTime = sleepTime;
	}

}
