package com.cyvotia.app168982.persistence;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Provides an abstract for persisting / restoring an object to a stream
 * @param <E> type of the persisted object
 */
public interface IObjectPersister<E>
{
    /**
     * Persists an object.
     * 
     * @param object        instance to persist
     * @param stream        stream to fill up with data
     * @throws Exception    thrown if any operation fails
     */
    public void persist(E object, OutputStream stream) throws Exception;
    
    /**
     * Restores an object from a stream
     * 
     * @param stream        Stream to load data from
     * @return              The loaded instance ( if available )
     * @throws Exception    thrown if any operation fails
     */
    public E         restore(InputStream stream) throws Exception;
}
