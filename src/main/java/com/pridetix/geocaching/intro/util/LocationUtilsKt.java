/*
 * Converts an Android Location into a Maps LatLng by copying its latitude and longitude; altitude,
 * accuracy and time are dropped.
 */
package com.pridetix.geocaching.intro.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import kotlin.jvm.internal.Intrinsics;

public final class LocationUtilsKt {
    public static final LatLng toLatLng(Location receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$toLatLng");
        return new LatLng(receiver.getLatitude(), receiver.getLongitude());
    }
}
