/*
 * Map-ready callback that hands the ready GoogleMap to onMapUpdated on the NeoMapFragment captured
 * at construction. It keeps no reference to the map itself.
 */
package com.pridetix.geocaching.intro.mainmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public final class NeoMapClusterReadyListener implements OnMapReadyCallback {
    public final NeoMapFragment fragment;

    public NeoMapClusterReadyListener(NeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        fragment.onMapUpdated(googleMap);
    }
}
