/*
 * Bundles the two inputs the compass item needs: the navigation state that says where to point,
 * and a stream of location updates. Both are fixed at construction, and the getters hand them back
 * unchanged.
 */
package com.pridetix.geocaching.intro.geocachedetails.items;

import android.location.Location;

import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsCallbacks;
import com.pridetix.geocaching.intro.geocachedetails.MapState;

import rx.Observable;

public final class CompassData implements GeocacheDetailsCallbacks {
    private final MapState navigationState;
    private final Observable<Location> locationObservable;

    public CompassData(MapState navigationState, Observable<Location> locationObservable) {
        this.navigationState = navigationState;
        this.locationObservable = locationObservable;
    }

    public final MapState getNavigationState() {
        return navigationState;
    }

    public final Observable<Location> getLocationObservable() {
        return locationObservable;
    }
}
