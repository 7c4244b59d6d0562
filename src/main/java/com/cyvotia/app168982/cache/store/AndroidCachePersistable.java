package com.cyvotia.app168982.cache.store;

import android.content.Context;

import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.cache.ICacheable;
import com.cyvotia.app168982.error.ErrorHandler;
import com.cyvotia.app168982.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One file per object in the app storage directory, named by getFileName.
 */
public abstract class AndroidCachePersistable<K extends Comparable<K>> extends FilePersistable implements ICacheable<K>
{
	/**
	 * the file that we're writing to and from
	 */
	private File file;
	
	/**
	 * destroy the file
	 */
	public void destroy(Context context)
	{
		// Uses the same cached File as getOut and getIn.
		File file = this.getFile(context);
		if (file.exists())
		{
			file.delete();
		}
	}

	/**
	 * gets the file that we are to write to
	 * @param context
	 * @return the file
	 */
	public final File getFile(Context context)
	{
		// The File is resolved once and reused, so later changes to what getFileName depends on
		// are not picked up.
		if (this.file == null)
		{
			File path = this.getFilePath(context);
			this.file = new File(path.getAbsolutePath() + System.getProperty("file.separator") + this.getFileName());
		}

		return this.file;
	}

	/**
	 * returns the path that the file is to reside in
	 * @param context
	 * @return File
	 */
	protected final File getFilePath(Context context)
	{
		return new File(SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context).getAbsolutePath());
	}
	
	/**
	 * get the file name
	 * @return String
	 */
	abstract public String getFileName();

	public long getSizeInBytes(Context context) 
	{
		long sz = 0;
		File file = this.getFile(context);
		if (file != null && file.exists())
		{
			sz = file.length();
		}
		
		return sz;
	}

	/**
	 * Only expired removals delete the file, and other removals leave it on disk. Returns false
	 * only when a delete fails.
	 */
	public boolean onRemove(Context context, boolean isExpired) 
	{
		boolean okay = true;
		
		//remove the file from the system
		if (isExpired)
		{
			File file = this.getFile(context);
			if(file != null && file.exists())
			{
				LogSystem.getLogger().debug("Deleting file " + file.getAbsolutePath() + " in onRemove()");
				okay = file.delete();
			}
		}

		return okay;
	}

	/**
	 * Any exception from save is reported and turned into false, so this never throws.
	 */
	public boolean onPut(Context context, K key) 
	{
		boolean okay = true;
		
		try
		{
			okay = this.save(context);
		} 
		catch (Exception e)
		{
			okay = false;
			ErrorHandler.handleException(e);
		}
		
		return okay;
	}

	/**
	 * Any exception from restore is reported and turned into false.
	 */
	public boolean onGet(Context context) 
	{
		boolean okay = true;
		
		try
		{
			okay = this.restore(context);
		} 
		catch (Exception e)
		{
			okay = false;
			ErrorHandler.handleException(e);
		}

		return okay;
	}

	@Override
	protected OutputStream getOut(Context context) throws IOException 
	{
		// FileOutputStream truncates an existing file, so each save replaces it whole.
		return new FileOutputStream(this.getFile(context));
	}

	@Override
	protected InputStream getIn(Context context) throws IOException 
	{
		return new FileInputStream(this.getFile(context));
	}

}
