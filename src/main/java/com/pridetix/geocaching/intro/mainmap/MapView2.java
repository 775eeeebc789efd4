/*
 * Lists the map screen operations a presenter can ask for: selection and tray display, loading and
 * interactivity, directions by coordinates, and note or share actions by geocache code.
 */
package com.pridetix.geocaching.intro.mainmap;

import com.pridetix.geocaching.intro.types.GeocacheStub;

public interface MapView2 {
    void clearSelection();
    void dismissTeaser();
    void hideTray();
    void openDirections(double latitude, double longitude);
    void openPersonalNote(String code);
    void refreshMap();
    void setMapInteractive(boolean interactive);
    void shareGeocache(String code);
    void showGeocacheTray();
    void showLoading();
    void showSelectedGeocache(GeocacheStub geocache);
}
