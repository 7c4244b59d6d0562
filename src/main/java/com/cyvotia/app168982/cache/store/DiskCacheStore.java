package com.cyvotia.app168982.cache.store;

import android.content.Context;

import com.cyvotia.app168982.cache.ICacheable;
import com.cyvotia.app168982.cache.TTLCache;
import com.cyvotia.app168982.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Writes a whole cache to one file, one line per element: the Base64 class name, "|", then
 * comma-separated pairs of Base64 key ":" Base64 value, gzipped when compressed is set.
 */
public abstract class DiskCacheStore<K extends Comparable<K>, T extends IPersistable & ICacheable<K>, C extends TTLCache<K,T>> implements ICacheStore<K, T, C>
{
	/**
	 * file to store cache in
	 */
	private String filename;
	
	/**
	 * whether to compress the data in the cache store
	 */
	private boolean compressed = true;

    /*  NOTE: We use Strings instead of single bytes because the Base64 library
        must convert single bytes into four bytes, so we convert our whole 
        strings (bytes) into Base64 and then store them as a string delimited
        by these values:  classname|k:v,k:v,k:v
    */
    private final String classDelimiter = "|";
    /**
     * Base64 output uses only letters, digits, "+", "/" and "=", so these delimiters never appear
     * inside an encoded field.
     */
    private final String valueDelimiter = ":";
    private final String valuePairDelimiter = ",";
    
    /**
     * instantiates the cache store with the filename given
     * 
     * @param filename
     */
	public DiskCacheStore(String filename)
	{
		this.filename = filename;
	}

	/**
	 * loads the cached data onto the cache
	 * 
	 * @param context
	 * @param cache
	 */
	public void restore(Context context, C cache) throws Exception
	{
		// The cache is emptied even when no file exists, so restore replaces and never merges.
		cache.clear();

		InputStream in = null;
		File file = this.getCacheFile(context);

		if (file != null && file.exists())
		{
			try
			{
				in = new FileInputStream(file);

				// compressed must match the setting used when the file was written, or
				// GZIPInputStream throws on the missing gzip header.
				if (this.compressed)
				{
					in = new GZIPInputStream(in);
				}

				InputStreamReader reader = new InputStreamReader(in);
				BufferedReader buffer = new BufferedReader(reader);

				String line = buffer.readLine();
				T object;
				String[] lineSplit;
				String[] objectSplit;
				String[] pair;
				
				//create the hashmap that we will re-use repeatedly
				Map<String, String> data = new HashMap<String, String>();
				
			    // Reading stops at end of file or at the first blank line, and later lines are
			    // ignored.
			    for (;line != null && line.trim().length() > 0; line = buffer.readLine())
			    {
			    	
			    	//re-start this guy as well
			    	data.clear();
			    	
			    	//classname|k:v,k:v,k:v
			    	lineSplit = line.split("\\" + this.classDelimiter);
			    	
			    	// Each stored class needs a public no-arg constructor. init runs before
			    	// deserialize because the constructor gets no context.
			    	object = (T) Class.forName(new String(Base64.decode(lineSplit[0]))).newInstance();
			    	object.init(context);
			    	//k:v,k:v,k:v
			    	objectSplit = lineSplit[1].split("\\" + this.valuePairDelimiter);
			    	
			    	//if the object has values then deserialize them
			    	if(objectSplit.length > 0)
			    	{
				    	for (int i = 0; i < objectSplit.length; i++)
				    	{
				    		//k:v
				    		pair = objectSplit[i].split("\\" + this.valueDelimiter, -1);
				    		data.put(new String(Base64.decode(pair[0])), new String(Base64.decode(pair[1])));
				    	}
				    	
				    	object.deserialize(context, data);
			    	}

			    	// Elements are re-keyed by their own getKey, not by the key they were saved
			    	// under.
			    	cache.put(object.getKey(), object);
			    }

			}
			finally
			{
				if(in != null)
				{
					in.close();
				}				
			}
		}
	}

	/**
	 * writes the cache form the store to the file
	 * @param context
	 * @param cache
	 * @throws Exception 
	 */
	public synchronized void save(Context context, C cache) throws Exception
	{
		OutputStream out = null;

	    // Keys are taken once up front and cache.get is then called per key, so an element gone by
	    // then is skipped by the null check.
	    Set<K> keys = cache.keySet();

	    //first create the cache file - ensuring that if it was there that we 
	    //store it in a temp file so that if there is a problem we can always
	    //restore the file
	    String path = this.getStorePath(context).getAbsolutePath();
	    // Must build the same path as getCacheFile so that restore reads what save writes.
	    String filePath = path + System.getProperty("file.separator") + filename;
	    String tmpPath = filePath + "_tmp";
		File store = null, tmp = null;

		try
		{
			store = new File(filePath);

			if (store.exists())
			{
				tmp = new File(tmpPath);
				
				// A leftover temp file is deleted and the current store is renamed to it before
				// rewriting.
				if (tmp.exists() && !tmp.delete())
				{
					throw new IOException("Could not delete temp file [" + tmpPath + "]");
				}
				else if(!store.renameTo(tmp))
				{
					throw new IOException("Could not rename store file [" + filePath + "] to temp file [" + tmpPath + "]");
				}
			}

			// Opening the stream truncates the store file, so its old content survives a failure
			// only if it was moved to the temp file.
			out = new FileOutputStream(store);

			if (this.compressed)
			{
				out = new GZIPOutputStream(out);
			}

			StringBuilder builder = new StringBuilder();
			
			for (K k : keys)
			{
				T object = cache.get(k);
				
				if (object != null && object instanceof IPersistable)
				{
					final Map<String,String> data = object.serialize(context);
					
					Set<String> dataKeys = data.keySet();
					
					// keyOut puts "," only between pairs, never before the first.
					int keyOut = 0;
					
					builder.append(Base64.encodeBytes(object.getClass().getName().getBytes()));
					builder.append(this.classDelimiter);
					
					for (String key : dataKeys)
					{
						if(keyOut > 0)
						{
							builder.append(this.valuePairDelimiter);
						}
						
						String value = data.get(key);
						builder.append(Base64.encodeBytes(key.getBytes()));
						builder.append(this.valueDelimiter);
						// A null value is written as an empty field after ":".
						if(value != null)
						{
							builder.append(Base64.encodeBytes(value.getBytes()));
						}
						
						keyOut++;
					}
					
					out.write(builder.toString().getBytes());
					// Exactly one element per line, which is what restore splits on.
					out.write(System.getProperty("line.separator").getBytes());

				}

				//clear out the string builder
				builder.delete(0, builder.length());
			}
			
			out.flush();
		}
		catch (IOException e)
		{
			//if the store was moved away and not re-written, re-instate the temp file
			if (tmp != null && store != null && tmp.exists() && (!store.exists() || store.delete()))
			{
				// Only an IOException gets here; a partly written new file is deleted and the old
				// store put back.
				tmp.renameTo(store);
			}
			throw e;
		}
		finally
		{
			if (out != null)
			{
				out.close();
			}

			//delete the temp file
			if(tmp != null && tmp.exists())
			{
				// The temp file is removed in every outcome.
				tmp.delete();
			}
		}
	}
	
	/**
	 * deletes this cache from the file system
	 * @param context
	 */
	public synchronized void destroy(Context context)
	{
		// Deletes only the store file, not the files of individual elements.
		File current = this.getCacheFile(context);
		if(current.exists())
		{
			current.delete();
		}
	}
	
	/**
	 * returns the path that the file is stored in
	 * @param context
	 * @return FIle
	 */
	public abstract File getStorePath(Context context);
	
	/**
	 * returns a {@link File} object corresponding to the store file
	 * @param context
	 * @return File
	 */
	public final File getCacheFile(Context context)
	{
		String path = this.getStorePath(context).getAbsolutePath();
		String file = path + System.getProperty("file.separator") + this.filename;
		return new File(file);
	}
	
	/**
	 * returns the filename of the store
	 * @return {@link #filename}
	 */
	public final String getFilename()
	{
		return this.filename;
	}

	/**
	 * indicates whether the store should be compressed or not
	 * 
	 * @return {@link #compressed}
	 */
	public final boolean isCompressed()
	{
		return this.compressed;
	}

	/**
	 * sets whether the cache store should be compressed
	 * 
	 * @param compress
	 */
	public final void setCompressed(boolean compress)
	{
		this.compressed = compress;
	}
}
