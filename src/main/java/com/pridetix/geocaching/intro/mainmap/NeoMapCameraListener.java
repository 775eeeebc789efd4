/*
 * Relays each Google Maps camera change to NeoMapFragment.onCameraMoved with the new
 * CameraPosition unchanged. It does no filtering, so every camera event reaches the fragment.
 */
package com.pridetix.geocaching.intro.mainmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

public final class NeoMapCameraListener implements GoogleMap.OnCameraChangeListener {
    public final NeoMapFragment fragment;

    public NeoMapCameraListener(NeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
        fragment.onCameraMoved(cameraPosition);
    }
}
