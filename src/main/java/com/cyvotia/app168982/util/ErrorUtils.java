package com.cyvotia.app168982.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * A class for error util operations. 
 */
public final class ErrorUtils {

    /**
     * Generates a string of the current stack trace, limting to the
     * passed in length.
     * @param t The throwable to get the stack trace of.
     * @param length The maximum length of the resulting string.
     * @return The stack trace and message, or the partial message if too long.
     */
    public final static String stackTraceToString(Throwable t, int length) {
        String messages = stackTraceToString(t);
        if (messages != null && messages.length() > length) {
            // Keeps the first length characters. A null result is returned as it is.
            messages = messages.substring(0, length); 
        }
        return messages;
    }

    /**
     * Generates a string of the current stack trace.
     * @param t The throwable to get the stack trace of.
     * @return The stack trace and message.
     */
    public final static String stackTraceToString(Throwable t) {
        // The message is the fallback if flushing throws. Otherwise it is replaced by the printed
        // trace, which includes the message.
        String messages = t.getMessage();
        Writer result = new StringWriter();
        // Autoflush is on, but the explicit flush below still runs before the text is read.
        PrintWriter printWriter = new PrintWriter(result, true);                  
        t.printStackTrace(printWriter);
        try {
            printWriter.flush();
            result.flush();
            messages = result.toString(); 
        } catch (IOException e) {
            // ignore at this point
        }
        return messages;
    }

}
