/*
 * Reports a throwable to the analytics system when one exists, then logs it as an error. If no
 * logger exists, it prints the stack trace instead.
 */
package com.cyvotia.app168982.error;

import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.log.Logger;
import com.cyvotia.app168982.systems.LogSystem;

public final class ErrorHandler {
	
	public static final void handleException(Throwable t) {
		
		if(SystemManager.getInstance().getAnalyticsSystem() !=null ) {
			SystemManager.getInstance().getAnalyticsSystem().reportError(t);
		}
		
		Logger log = LogSystem.getLogger();
		if(log != null) {
			log.error(t.getMessage(), t);
		} else {
			t.printStackTrace();
		}
	}
	
	public static final void handleWarning(String message, Throwable t) {
		LogSystem.getLogger().warn(message, t);
	}

}
