/*
 * Stores a FilePersistable in a private file, named by the constructor argument, in the app's
 * internal files directory, using Context.openFileOutput and openFileInput.
 */
package com.cyvotia.app168982.cache.store;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable
{
	/**
	 * the internal file we will use for streaming and such
	 */
	private String filename;

	public InternalStoragePersistable(String filename)
	{
		this.filename = filename;
	}

	@Override
	protected OutputStream getOut(Context context) throws IOException
	{
		// MODE_PRIVATE replaces any existing file, so each save rewrites the whole entry set.
		return context.openFileOutput(filename, Context.MODE_PRIVATE);
	}

	@Override
	protected InputStream getIn(Context context) throws IOException
	{
		// openFileInput throws FileNotFoundException for a missing file, so restore raises instead
		// of returning false.
		return context.openFileInput(filename);
	}

	public void destroy(Context context)
	{
		File file = this.getFilePath(context);
		if(file.exists())
		{
			file.delete();
		}
	}

	public final File getFilePath(Context context)
	{
		return new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + this.filename);
	}

	public final String getName()
	{
		return filename;
	}
}
