package com.cyvotia.app168982.media;

import android.media.MediaPlayer;

/**
 * MediaPlayer implementation that keeps track of current buffering state.
 */
public class BufferAwareMediaPlayer extends MediaPlayer {
	
	/**
	 * Stays 0 until a caller sets it; nothing in this class updates it.
	 */
	private int bufferedPercent;

	public final int getBufferedPercent() {
		return bufferedPercent;
	}

	public final void setBufferedPercent(int bufferingPercent) {
		this.bufferedPercent = bufferingPercent;
	}

}
