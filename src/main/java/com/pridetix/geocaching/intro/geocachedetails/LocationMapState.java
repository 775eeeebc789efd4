/*
 * A MapState variant holding a LatLng returned by getLocation; null selects MapState's marker
 * constructor.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.google.android.gms.maps.model.LatLng;

public  final class LocationMapState extends MapState {
    protected LocationMapState() {
        super(null);
    }

    private LatLng myLocation;

    public final LatLng getLocation() {
        return myLocation;
    }
}
