/*
 * Receives callbacks for swivel start and end, reset, mode changes and zoom level.
 */
package com.pridetix.geocaching.intro.views;

public interface SwivelListener {
    void onSwivelStart();

    void onSwivelEnd();

    void onReset();

    void onModeChanged(MapSwiveler.Mode m);

    void onZoomChanged(float level);
}
