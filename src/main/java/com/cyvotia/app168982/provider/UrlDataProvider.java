package com.cyvotia.app168982.provider;

import android.content.Context;

import com.cyvotia.app168982.cache.Result;
import com.cyvotia.app168982.error.ErrorHandler;
import com.cyvotia.app168982.event.ICallback;
import com.cyvotia.app168982.net.IDownloader;
import com.cyvotia.app168982.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * 
 * Base class which supports downloading data from a URL into a local temporary file,
 * and then loading the data from that file.
 * 
 * @param <T> Class containing the data from the local InputStream 
 * @param <P> A class which implements {@link IProvidable}, supplying the URL through {@link IProvidable#getUrl()}
 * @param <R> A class which extends {@link IProviderResult}
 */
public abstract class UrlDataProvider<T, P extends IProvidable, R extends IProviderResult<T>> implements IDataProvider<T, P, R>
{
    private IDownloader     downloader;
    
    
    
    /**
     * 
     * Constructor, which takes a downloader based upon how the file will be downloaded. 
     * 
     * @param downloader downloader for this DataProvider to use
     */
	public UrlDataProvider(IDownloader downloader)
	{
	    this.downloader     = downloader;
	}

    /**
    * Initializes the downloader.
    *
    * @param context
    */
	public void init(Context context)
	{
	    downloader.init(context);
	}
	
	/**
     * 
     * Downloads the URL of the given providable into a temporary file and sets the
     * result code. If the download succeeded, the data is loaded from the file; otherwise
     * the file is removed.
     * 
     * @param context  context to save information about
     * @param info     the IProvider that accesses this data
     * @param callback callback to monitor progress
     * @return         Result related to the connection to the provider, and the data that was gotten
     */
	public R getData(Context context, P info, ICallback<?> callback)
	{
	    String          url     = info.getUrl();
	    R               result  = createResult();
	    // The target file is chosen before any download starts; a failed download deletes it again
	    // further down.
	    File            file    = getLocalTempFileForDownload(context, info);
	    OutputStream    o       = null;
		try
        {
	        LogSystem.getLogger().info( "Writing data to " + file.getAbsolutePath() );
	        // If the file cannot be opened, o stays null and the downloader is never called.
	        o  = new FileOutputStream( file );
           // The downloader's return value becomes the result code that decides below whether the
           // file is parsed.
           result.setResult( downloader.get(url, o, callback) );
        }
        catch(FileNotFoundException e)
        {
			ErrorHandler.handleException( e );
            result.setResult( Result.RESULT_FAIL_IO_ERROR );
        }
        finally
        {
            // o is null when the FileOutputStream constructor threw, so there is nothing to close.
            if(o != null)
            try
            {
                o.close();
            }
            catch(IOException e)
            {
                ErrorHandler.handleException(e);
            }
        }
        
        
        // only load the file when the download reported success
        if((result.getResult() & Result.MASK) == Result.SUCCESS)
        {
            InputStream is      = null;
            try
            {
                is                      = new FileInputStream( file );
                
                // Any exception from loadFromStream is caught below and turned into a result code,
                // so getData returns a result rather than throwing.
                loadFromStream(context, result, info, is);
            }
            catch (SAXException e)
            {
                result.setResult( Result.RESULT_FAIL_BAD_FEED );
                ErrorHandler.handleException(e);
            }
            catch (DOMException e)
            {
                result.setResult( Result.RESULT_FAIL_BAD_FEED );
                ErrorHandler.handleException(e);
            }
            catch (ParserConfigurationException e)
            {
                result.setResult( Result.RESULT_FAIL_INTERNAL_ERROR );
                ErrorHandler.handleException(e);
            }
            catch(Exception e)
            {
                ErrorHandler.handleWarning( "Connection failure " + info.getUrl(), e );
                result.setResult( Result.RESULT_FAIL_IO_ERROR );
            }
            finally
            {
                if(is != null)
                {
                    try
                    {
                        is.close();
                    }
                    catch (IOException e)
                    {
                        ErrorHandler.handleException(e);
                    }
                }
            }
        }
        else
        {
            // The file is removed whenever the code fails the check, so a partly written download
            // is not left on disk.
            LogSystem.getLogger().debug( "Removing file due to error" );
            if(file.exists())
                file.delete();
        }
        
        return result;
	}

	/**
	 * Load object from a stream. 
	 * 
	 * @param context       the context passed from {@link #getData(Context, IProvidable, ICallback)}
	 * @param result        the result returned from this getData
	 * @param providable    the providable passed from {@link #getData(Context, IProvidable, ICallback)}
     * @param is            The InputStream to load from
	 */
	abstract public void loadFromStream(Context context, R result, P providable, InputStream is) throws Exception;
	
	/**
	 * Gets a file to store to when downloading from {@link #getData(Context, IProvidable, ICallback)}.
	 *   
	 * @param context     the context passed from {@link #getData(Context, IProvidable, ICallback)}
	 * @param providable    the providable passed from {@link #getData(Context, IProvidable, ICallback)}
	 */
	abstract public File getLocalTempFileForDownload(Context context, P providable);
	
	/**
	 * Creates a new, empty result
	 */
	abstract public R createResult();

    @Override
    public void destroy(Context context)
    {
        // Guards against a provider built with a null downloader.
        if(downloader != null)
            downloader.destroy(context);
    }
}
