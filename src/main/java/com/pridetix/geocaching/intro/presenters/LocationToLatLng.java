/*
 * Converts each Location from the location stream into a LatLng; the directory presenter maps
 * observableLocation through the shared INSTANCE before feeding its latLng subject.
 */
package com.pridetix.geocaching.intro.presenters;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.util.LocationUtilsKt;

import kotlin.jvm.internal.Intrinsics;
import rx.functions.Func1;

final class LocationToLatLng<T, R> implements Func1<Location, LatLng> {
    public static final LocationToLatLng INSTANCE = new LocationToLatLng<>();
    
    @java.lang.Override()
    public final LatLng call(Location it) {
        // Throws if the stream emits a null Location, before any conversion is attempted.
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        return LocationUtilsKt.toLatLng(it);
    }
    
    LocationToLatLng() {
        super();
    }
}
