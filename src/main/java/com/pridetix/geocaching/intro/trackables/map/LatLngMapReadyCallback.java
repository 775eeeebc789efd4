package com.pridetix.geocaching.intro.trackables.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

/**
 * Holds a LatLng until the map is ready, then passes both to BrateLinActivity.
 */
public final class LatLngMapReadyCallback implements OnMapReadyCallback {
    public final LatLng latLng;

    public LatLngMapReadyCallback(LatLng latLng) {
        this.latLng = latLng;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        BrateLinActivity.access$4100(this.latLng, googleMap);
    }
}
