package com.pridetix.geocaching.intro.location;

import android.hardware.GeomagneticField;
import android.location.Location;

public final class TrueNorthHelper
{
    /**
     * Method to adjust bearing to true north.
     * Adds the magnetic declination at the given location and the current time.
     *
     * @param bearing current bearing to adjust to true north.
     * @param location last known user location.
     * @return the bearing adjusted to true north.
     */
    public static final float adjustToTrueNorth(float bearing, Location location)
    {
        // Without a location there is no declination to look up, so the bearing comes back
        // unchanged.
        if (location == null) {
            return bearing;
        } else {
            // The current time is passed because declination drifts over the years.
            GeomagneticField geomagneticField = new GeomagneticField(
                (float) location.getLatitude(),
                (float) location.getLongitude(),
                (float) location.getAltitude(),
                System.currentTimeMillis()
            );
            // Declination is positive east of true north. For example, bearing 170 with
            // declination 15 gives 185, which wraps to -175.
            bearing += geomagneticField.getDeclination();

            // Keep the adjusted bearing between -180 and 180 degrees.
            if (bearing > 180.0) {
                bearing -= 360;
            } else if (bearing < -180.0) {
                bearing += 360;
            }

            return bearing;
        }
    }
}
