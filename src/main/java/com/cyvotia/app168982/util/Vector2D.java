package com.cyvotia.app168982.util;

/**
 * A simple 2D vector class.
 */
public final class Vector2D {
	
	/** The x-value of the vector. */
	public int x;
	
	/** The y-value of the vector. */
	public int y;

}
