/*
 * Base for provider results that stores only an int result code, which is 0 until setResult is
 * called.
 */
package com.cyvotia.app168982.provider;

/**
 * Holds the result code of a provider's load; the data is the subclass's.
 *
 * @param <T> Type of data from the provider
 */
public abstract class ProviderResult<T> implements IProviderResult<T>
{
	private int result;

	public int getResult()
	{
		return result;
	}

	public void setResult(int result)
	{
		this.result = result;
	}
}
