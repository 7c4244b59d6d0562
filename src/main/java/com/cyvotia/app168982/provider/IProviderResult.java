package com.cyvotia.app168982.provider;

/**
 * Represents the result data from an {@link IDataProvider}. This allows
 * for the result to be more than simply a Java POJO, but also have associated
 * information for it
 *
 * @param <T> Type of data from the provider
 */
public interface IProviderResult<T>
{
	/**
	 * Retrieves the data that the IDataProvider gets
	 * 
	 * @return data returned
	 */
	public T   getData();
	
	/**
	 * Code signifying the result.
	 * 
	 * @return connection result
	 */
	public int    getResult();
	
	/**
	 * Code signifying the result.
     * 
	 * @param i connection result
	 */
	public void   setResult(int i);
}
