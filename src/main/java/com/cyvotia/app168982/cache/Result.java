/*
 * Integer result codes built as bit patterns: a high bit marks the category, SUCCESS or
 * RESULT_FAIL, and the low bits name the case. decode maps a code to its constant name,
 * getResultDescription prefers a localized string resource and falls back to that name, and
 * debugPrint lists every named code.
 */
package com.cyvotia.app168982.cache;

import android.content.Context;

import com.cyvotia.app168982.R;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class Result {
    public static final int SUCCESS = 0x01000000;
    public static final int RESULT_FAIL = 0x10000000;
    /**
     * ANDing a code with MASK isolates its category: RESULT_FAIL_TIMEOUT is 0x10001000, and
     * 0x10001000 & 0x11000000 gives 0x10000000, which is RESULT_FAIL.
     */
    public static final int MASK = 0x11000000;

    public static final int RESULT_SUCCESS_EXPIRED = 0x00000100;
    /**
     * Low parts are unique within each category, and a low part shared across categories, as in
     * RESULT_FAIL_NOT_FOUND and RESULT_SUCCESS, still yields different codes, so neither map has
     * clashing keys.
     */
    public static final int RESULT_FAIL_NOT_FOUND = RESULT_FAIL | 0x00000001;
    public static final int RESULT_FAIL_UNKNOWN = RESULT_FAIL | 0x00000100;
    public static final int RESULT_FAIL_NO_PROVIDER = RESULT_FAIL | 0x00000101;
    public static final int RESULT_FAIL_OUT_OF_MEMORY = RESULT_FAIL | 0x00000010;
    public static final int RESULT_FAIL_IO_ERROR = RESULT_FAIL | 0x00000011;
    public static final int RESULT_FAIL_INTERNAL_ERROR = RESULT_FAIL | 0x00001011;
    public static final int RESULT_FAIL_NO_CONNECTION = RESULT_FAIL | 0x00001110;
    public static final int RESULT_FAIL_TIMEOUT = RESULT_FAIL | 0x00001000;
    public static final int RESULT_FAIL_INVALID_URL = RESULT_FAIL | 0x00001001;

    public static final int RESULT_FAIL_BAD_FEED = RESULT_FAIL | 0x00000111;
    public static final int RESULT_FAIL_DATA_TOO_LARGE = RESULT_FAIL | 0x00001010;

    /**
     * RESULT_NEW sets the SUCCESS bit, so it counts as a success under MASK.
     */
    public static final int RESULT_NEW = SUCCESS | 0x00111111;
    public static final int RESULT_SUCCESS = SUCCESS | 0x00000001;
    public static final int RESULT_SUCCESS_FILE = SUCCESS | 0x00000011;
    public static final int RESULT_SUCCESS_CACHE = SUCCESS | 0x00000010;

    /**
     * Only failure codes get a localized text; codes absent here fall back to their decoded name.
     */
    private static final Map<Integer, Integer> resultDescriptions = new TreeMap<Integer, Integer>();

    static {
        resultDescriptions.put(RESULT_FAIL_NOT_FOUND, R.string.RESULT_FAIL_NOT_FOUND);
        resultDescriptions.put(RESULT_FAIL_OUT_OF_MEMORY, R.string.RESULT_FAIL_OUT_OF_MEMORY);
        resultDescriptions.put(RESULT_FAIL_IO_ERROR, R.string.RESULT_FAIL_IO_ERROR);
        resultDescriptions.put(RESULT_FAIL_UNKNOWN, R.string.RESULT_FAIL_UNKNOWN);

        resultDescriptions.put(RESULT_FAIL_TIMEOUT, R.string.RESULT_FAIL_TIMEOUT);
        resultDescriptions.put(RESULT_FAIL_INVALID_URL, R.string.RESULT_FAIL_INVALID_URL);
        resultDescriptions.put(RESULT_FAIL_NO_PROVIDER, R.string.RESULT_FAIL_NO_PROVIDER);
        resultDescriptions.put(RESULT_FAIL_DATA_TOO_LARGE, R.string.RESULT_FAIL_DATA_TOO_LARGE);
        resultDescriptions.put(RESULT_FAIL_INTERNAL_ERROR, R.string.RESULT_FAIL_INTERNAL_ERROR);

        resultDescriptions.put(RESULT_FAIL_BAD_FEED, R.string.RESULT_FAIL_BAD_FEED);
        resultDescriptions.put(RESULT_FAIL_NO_CONNECTION, R.string.RESULT_FAIL_NO_CONNECTION);
    }

    /**
     * This map also names the bare category bits, so decode(SUCCESS) returns "SUCCESS".
     */
    private static Map<Integer, String> decoded = new TreeMap<Integer, String>();

    static {
        decoded.put(RESULT_FAIL, "FAIL");
        decoded.put(SUCCESS, "SUCCESS");

        decoded.put(RESULT_NEW, "RESULT_NEW");
        decoded.put(RESULT_SUCCESS, "RESULT_SUCCESS");
        decoded.put(RESULT_SUCCESS_FILE, "RESULT_SUCCESS_FILE");
        decoded.put(RESULT_SUCCESS_CACHE, "RESULT_SUCCESS_CACHE");

        decoded.put(RESULT_FAIL_NOT_FOUND, "RESULT_FAIL_NOT_FOUND");
        decoded.put(RESULT_FAIL_OUT_OF_MEMORY, "RESULT_FAIL_OUT_OF_MEMORY");
        decoded.put(RESULT_FAIL_IO_ERROR, "RESULT_FAIL_IO_ERROR");
        decoded.put(RESULT_FAIL_UNKNOWN, "RESULT_FAIL_UNKNOWN");
        decoded.put(RESULT_FAIL_NO_PROVIDER, "RESULT_FAIL_NO_PROVIDER");

        decoded.put(RESULT_FAIL_DATA_TOO_LARGE, "RESULT_FAIL_DATA_TOO_LARGE");
        decoded.put(RESULT_FAIL_TIMEOUT, "RESULT_FAIL_TIMEOUT");
        decoded.put(RESULT_FAIL_INVALID_URL, "RESULT_FAIL_INVALID_URL");
        decoded.put(RESULT_FAIL_INTERNAL_ERROR, "RESULT_FAIL_INTERNAL_ERROR");

        decoded.put(RESULT_FAIL_BAD_FEED, "RESULT_FAIL_BAD_FEED");
        decoded.put(RESULT_FAIL_NO_CONNECTION, "RESULT_FAIL_NO_CONNECTION");
    }

    public static final String decode(int result) {
        // An unknown code returns null, since TreeMap.get finds no entry.
        return decoded.get(result);
    }

    public static final void debugPrint() {
        Set<Integer> keys = decoded.keySet();
        // TreeMap keys iterate in ascending numeric order, and all codes are positive ints, so
        // every SUCCESS code prints before every RESULT_FAIL code.
        for (Integer key : keys)
            System.out.println(decoded.get(key) + "\t\t" + key);
    }

    public static final String getResultDescription(Context context, int errorCode) {
        Integer resId = resultDescriptions.get(errorCode);

        // For example, RESULT_FAIL_TIMEOUT yields the R.string.RESULT_FAIL_TIMEOUT text,
        // RESULT_SUCCESS has no resource and yields "RESULT_SUCCESS", and an unlisted code yields
        // null.
        return resId != null
                ? context.getString(resultDescriptions.get(errorCode))
                : decode(errorCode);
    }
}
