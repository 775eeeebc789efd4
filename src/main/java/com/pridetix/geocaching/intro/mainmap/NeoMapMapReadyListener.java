/*
 * Map-ready callback that passes the ready GoogleMap to centerMap on the NeoMapFragment captured
 * at construction, with no other handling and no stored state.
 */
package com.pridetix.geocaching.intro.mainmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public final class NeoMapMapReadyListener implements OnMapReadyCallback {
    public final NeoMapFragment fragment;

    public NeoMapMapReadyListener(NeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.fragment.centerMap(googleMap);
    }
}
