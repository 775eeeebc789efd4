/*
 * Map-ready callback that passes the ready GoogleMap to onGoogleMapReady on the NeoMapFragment
 * captured at construction, adding nothing of its own.
 */
package com.pridetix.geocaching.intro.mainmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public final class NeoMapReadyListener implements OnMapReadyCallback {
    public final NeoMapFragment fragment;

    public NeoMapReadyListener(NeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        fragment.onGoogleMapReady(googleMap);
    }
}
