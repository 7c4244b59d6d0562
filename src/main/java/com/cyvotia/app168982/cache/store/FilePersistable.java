/*
 * Persists an object's serialize map as text, one entry per line with the Base64 key and Base64
 * value joined by a colon, and restores by reading the lines back into a map for deserialize.
 * Subclasses choose where the bytes go through getIn and getOut.
 */
package com.cyvotia.app168982.cache.store;

import android.content.Context;

import com.cyvotia.app168982.util.Base64;
import com.cyvotia.app168982.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable
{
	protected static final String SPLITTER = "\\s*\\:\\s*";
	protected static final String DELIMITER = ":";
	
	public boolean restore(Context context) throws Exception
	{
		InputStream in = null;
		
		try
		{
			in = this.getIn(context);
			
			// A null stream means nothing to restore and yields false.
			if (in == null)
			{
				return false;
			}
	
			String[] lineData;
			Map<String, String> data = new HashMap<String, String>();
			String[] fileData = IOUtils.readLines(in);
	
			for (String line : fileData)
			{
				// Base64 text has no colons, so the first colon is the separator; limit -1 keeps
				// an empty value field instead of dropping it, avoiding an index error.
				lineData = line.split(":", -1);
	
				data.put(Base64.decodeAsString(lineData[0]),
						Base64.decodeAsString(lineData[1]));
			}
	
			this.deserialize(context, data);
		} finally
		{
			if(in != null)
			{
				in.close();
			}
		}

		return true;
	}

	public boolean save(Context context) throws Exception
	{
		OutputStream out = null;
		
		try
		{
			out = this.getOut(context);
			Map<String, String> data = this.serialize(context);
			Set<String> keys = data.keySet();
			String value;
	
			for (String key : keys)
			{
				value = data.get(key);
	
				// Null values are skipped, so after a restore that key is absent from the map
				// rather than mapped to null.
				if (value != null)
				{
					out.write(Base64.encodeBytesToBytes(key.getBytes()));
					out.write(DELIMITER.getBytes());
					out.write(Base64.encodeBytesToBytes(value.getBytes()));
					out.write("\n".getBytes());
				}
			}
	
			out.flush();
	
		} 
		finally
		{
			if (out != null)
			{
				out.close();
			}
		}
		return true;
	}

	/**
	 * get the output stream
	 * @param context
	 * @return OutputStream
	 */
	abstract protected OutputStream getOut(Context context) throws IOException;
	
	/**
	 * get the input stream
	 * @return InputStream
	 */
	abstract protected InputStream getIn(Context context) throws IOException;
	
	/**
	 * remove the file
	 */
	abstract public void destroy(Context context);
}
