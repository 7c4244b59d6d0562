/*
 * Builds Millennial Media ad views from app settings: getExtras reads the ad type, raw height,
 * test flag and ad tag from configuration into a MillennialExtras, createAd hands those values to
 * the MMAdView constructor, and triggerUpdate asks an existing view for a new ad.
 */
package com.cyvotia.app168982.ads.millennial;

import android.app.Activity;

import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.ads.IAdViewFactory;
import com.cyvotia.app168982.config.SystemConfig;
import com.cyvotia.app168982.util.DisplayUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public class MillennialAdViewFactory implements IAdViewFactory<MillennialExtras, MMAdView> {

    public MillennialExtras getExtras(Activity activity) {
        MillennialExtras extras = new MillennialExtras();

        // Without these properties the ad type falls back to MMBannerAdBottom, the raw height
        // to 53 and test mode to off, so real ads are served.
        SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
        String type = sysConfig.getStringProperty("ads.millennial.type", "MMBannerAdBottom");
        int height = sysConfig.getIntProperty("ads.raw.height", 53);
        String adTag = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdTag();


        extras.setAppId(adTag);
        extras.setAdType(type);
        extras.setTestMode(sysConfig.getBooleanProperty("ads.millennial.testMode", false));

        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        // Width comes from the device's full display width in pixels and height from the
        // configured raw value; both pass through DisplayUtils.getDIP and are stored as strings.
        hashtable.put("width", String.valueOf(DisplayUtils.getDIP(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().widthPixels)));
        hashtable.put("height", String.valueOf(DisplayUtils.getDIP(height)));

        extras.setMetaData(hashtable);


        return extras;
    }

    public MMAdView createAd(Activity activity, MillennialExtras extras) {
        // getExtras never sets a refresh interval, so the -1 default from MillennialExtras is what
        // gets passed here.
        return new MMAdView(activity, extras.getAppId(), extras.getAdType(), extras.getRefreshInterval(),
                extras.isTestMode(),
                extras.getMetaData());
    }

    public void triggerUpdate(Activity activity, MMAdView mmAdView) {
        // Requests a fresh ad into the existing view instead of building a new one.
        mmAdView.callForAd();
    }
}
