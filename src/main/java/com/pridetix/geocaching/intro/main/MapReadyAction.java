/*
 * Captures a CameraPosition at construction. Once the map is ready, it passes that stored
 * position, together with the GoogleMap, to MainActivity.access$4600. It holds no activity
 * reference.
 */
package com.pridetix.geocaching.intro.main;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;

public final class MapReadyAction implements OnMapReadyCallback {
    public final CameraPosition position;

    public MapReadyAction(CameraPosition cameraPosition) {
        this.position = cameraPosition;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        MainActivity.access$4600(this.position, googleMap);
    }
}
