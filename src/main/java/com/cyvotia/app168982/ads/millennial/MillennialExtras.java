/*
 * Mutable holder for the values an MMAdView needs; fields stay null until set, except
 * refreshInterval, which starts at -1, and testMode, which starts false.
 */
package com.cyvotia.app168982.ads.millennial;

import java.util.Hashtable;

public class MillennialExtras {

    private String appId;
    private String adType;
    private int refreshInterval = -1;
    private Hashtable<String, String> metaData;
    private boolean testMode = false;

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getAdType() {
        return adType;
    }

    public final void setAdType(String adType) {
        this.adType = adType;
    }

    public final int getRefreshInterval() {
        return refreshInterval;
    }

    public final void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    /**
     * The table is returned as stored, so changes made through it after setMetaData are seen by
     * later readers.
     */
    public final Hashtable<String, String> getMetaData() {
        return metaData;
    }

    public final void setMetaData(Hashtable<String, String> metaData) {
        this.metaData = metaData;
    }

    public final boolean isTestMode() {
        return testMode;
    }

    public final void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
