/*
 * Callbacks for swivel angle and mode changes, taps, swivel end and reset.
 */
package com.pridetix.geocaching.intro.views;

public interface MapSwivelListener {
    void setSwivelAngle(float newAngle);

    void setMode(MapSwiveler.Mode mode);

    void onTap();

    void onSwivelEnd();

    void reset();
}
