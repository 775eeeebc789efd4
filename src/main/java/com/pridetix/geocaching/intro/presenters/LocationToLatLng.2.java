package com.pridetix.geocaching.intro.presenters;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.util.LocationUtilsKt;

import kotlin.jvm.internal.Intrinsics;
import rx.functions.Func1;

/**
 * Stateless mapper from Location to LatLng, shared through INSTANCE.
 */
final class LocationToLatLng implements Func1<Location, LatLng> {
    public static final LocationToLatLng INSTANCE = new LocationToLatLng();

    LocationToLatLng() {
    }

    @Override
    public final LatLng call(Location location) {
        // A null location throws here instead of reaching toLatLng.
        Intrinsics.checkExpressionValueIsNotNull(location, "it");
        return LocationUtilsKt.toLatLng(location);
    }
}
