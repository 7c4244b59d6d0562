/*
 * Provides the app-wide logger, reached statically through the system registered under
 * SystemManager.LOG.
 */
package com.cyvotia.app168982.systems;

import android.content.Context;

import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.log.AndroidLogger;
import com.cyvotia.app168982.log.Logger;

public final class LogSystem extends BaseSystem {

    /**
     * Created along with the object, so logging works before doOnCreate sets the level to DEBUG.
     */
    private AndroidLogger logger = new AndroidLogger();

    @Override
    protected void doOnCreate(Context c) throws Exception {
        if (logger != null) {
            logger.setLogLevel(AndroidLogger.DEBUG);
        }
    }

    public static final Logger getLogger() {
        // Throws ClassCastException if the system registered under LOG is not a LogSystem.
        return ((LogSystem) SystemManager.getInstance().getSystem(SystemManager.LOG)).logger;
    }
}
