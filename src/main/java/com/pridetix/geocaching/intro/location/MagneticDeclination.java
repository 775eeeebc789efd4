package com.pridetix.geocaching.intro.location;

import android.hardware.GeomagneticField;
import android.location.Location;

public final class MagneticDeclination {

    /**
     * Will update the heading to easily accommodate for Magnetic Declination at
     * the given location.
     *
     * @param heading The current Degree heading, in Magnetic North
     * @return If the current location is available to us, will adjust for True
     * North. If not available, will return what was passed in
     */
    public static final float applyDeclination(float heading, Location location) {

        float magnetic = heading;
        if (location != null) {
            final float NORTH = (float) (location.getLatitude());
            final float EAST = (float) (location.getLongitude());
            final float ALTITUDE = (float) (location.getAltitude());
            // The current time selects the date for the geomagnetic field model, because
            // declination changes over time.
            final long TIMESTAMP = System.currentTimeMillis();
            final GeomagneticField geomagneticField = new GeomagneticField(
                    NORTH, EAST, ALTITUDE, TIMESTAMP);
            magnetic += geomagneticField.getDeclination();
            // We need to flip this number if it's out of our bounds.
            // that is: if it goes beyond -180 or 180
            if (magnetic > 180.0f) {
                magnetic -= 360f;
            } else if (magnetic < -180f) {
                magnetic += 360f;
            }
        }
        return magnetic;
    }
}
