package com.cyvotia.app168982.provider;

/**
 * 
 * Abstracts out the data source that will be used by a provider.
 * This allows for the handler to handle heterogeneous types of data.
 *
 */
public interface IProvidable
{
	/**
	 * Gets the URL for this data source.
	 * 
	 * @return the URL used to access this data source
	 */
	public String getUrl();
}
