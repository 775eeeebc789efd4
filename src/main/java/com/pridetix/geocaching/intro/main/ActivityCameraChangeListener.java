/*
 * Forwards every Google Maps camera change to the MainActivity given at construction, passing the
 * new CameraPosition unchanged to setCameraPosition.
 */
package com.pridetix.geocaching.intro.main;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

public final class ActivityCameraChangeListener implements GoogleMap.OnCameraChangeListener {
    /**
     * Set once in the constructor and never replaced, so each listener serves one activity.
     */
    public final MainActivity activity;

    public ActivityCameraChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
        activity.setCameraPosition(cameraPosition);
    }
}
