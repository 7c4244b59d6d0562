package com.cyvotia.app168982.util;

import android.location.Address;

/**
 * Various geolocation utility methods.
 */
public final class GeoUtils {
    
    /**
     * Gets a consolidated user-friendly address for use in looking up a location.
     * @param address The address to extract information from.
     * @return A string for looking up the location on maps.
     */
    public final static String getAddressForMaps(Address address) {
        // Joins feature name, every address line, locality, admin area and country, in that order,
        // each followed by a space. Parts that StringUtils.isNull flags are skipped.
        StringBuilder builder = new StringBuilder();
        
        if (!StringUtils.isNull(address.getFeatureName())) {
            builder.append(address.getFeatureName());
            builder.append(" ");
        }
        
        // The maximum index is inclusive, hence <=. It is -1 when there are no lines, so then the
        // loop does not run.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!StringUtils.isNull(address.getAddressLine(i))) {
                builder.append(address.getAddressLine(i));
                builder.append(" ");
            }
        }
        if (!StringUtils.isNull(address.getLocality())) {
            builder.append(address.getLocality());
            builder.append(" ");
        }
        if (!StringUtils.isNull(address.getAdminArea())) {
            builder.append(address.getAdminArea());
            builder.append(" ");
        }
        if (!StringUtils.isNull(address.getCountryName())) {
            builder.append(address.getCountryName());
            builder.append(" ");
        }
        // trim drops the trailing space.
        return builder.toString().trim();
    }

}
