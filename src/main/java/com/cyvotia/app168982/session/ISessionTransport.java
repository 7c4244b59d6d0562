/*
 * Contract for delivering a Session: send reports success as a boolean and may throw on failure.
 */
package com.cyvotia.app168982.session;

import android.content.Context;

public interface ISessionTransport {
	public boolean send(Context c, Session s) throws Exception;
}
