/*
 * Single query, isDead, through which an object reports a boolean status.
 */
package com.cyvotia.app168982.cache;

public interface ISuicidal {

    public boolean isDead();

}
