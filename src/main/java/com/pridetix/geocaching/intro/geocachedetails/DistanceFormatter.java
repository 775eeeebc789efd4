/*
 * Turns two coordinates into a distance bucket label. It returns null if either point is null;
 * otherwise it passes the spherical distance in meters to distanceBucketLabel.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import app.analytics.AnalyticsPropertiesKt;

public final class DistanceFormatter {
    public static final String formatDistanceBetween(LatLng latLng, LatLng otherLatLng) {
        if (latLng == null || otherLatLng == null) {
            return null;
        }
        return AnalyticsPropertiesKt.distanceBucketLabel(SphericalUtil.computeDistanceBetween(otherLatLng, latLng));
    }
}
