/*
 * Receives progress messages, then a typed result with an optional id.
 */
package com.cyvotia.app168982.event;

public interface ICallback<T> {
	public void onMessage(String message);
	public void onComplete(T result, Integer id);
}
