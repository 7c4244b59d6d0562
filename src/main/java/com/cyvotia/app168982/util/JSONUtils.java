package com.cyvotia.app168982.util;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Utility class for working with JSON documents. 
 */
public final class JSONUtils {

    /**
     * Reads the JSON data from the passed in stream.
     * @param is The stream containing the JSON data.
     * @return The parsed JSON data.
     * @throws Exception Thrown if unable to read or parse the JSON data.
     */
	public final static JSONObject read(InputStream is) throws Exception {
		// The stream is read as UTF-8. Text that is not valid JSON makes the JSONObject
		// constructor throw.
		String jsonStr = IOUtils.read(is, "UTF-8");
		JSONObject json = new JSONObject(jsonStr);
		return json;
	}
	
}
