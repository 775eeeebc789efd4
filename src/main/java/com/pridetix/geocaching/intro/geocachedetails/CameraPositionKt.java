/*
 * Builds Google Maps camera positions at zoom level 14 around a given point, either centred on it
 * or shifted north of it.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import kotlin.jvm.internal.Intrinsics;

public final class CameraPositionKt {
    public static final CameraPosition offsetCameraPosition(LatLng latLng) {
        Intrinsics.checkParameterIsNotNull(latLng, "latLng");
        // computeOffset moves the target 120 metres at heading 0, due north, so with an unrotated
        // map the given point sits below the screen centre.
        CameraPosition build = CameraPosition.builder().target(SphericalUtil.computeOffset(latLng, 120.0d, 0)).zoom(14.0f).build();
        Intrinsics.checkExpressionValueIsNotNull(build, "CameraPosition.builder()\u2026oom(INITIAL_ZOOM).build()");
        return build;
    }

    /**
     * Same zoom as offsetCameraPosition, but targets the point itself.
     */
    public static final CameraPosition centeredCameraPosition(LatLng latLng) {
        Intrinsics.checkParameterIsNotNull(latLng, "latLng");
        CameraPosition build = CameraPosition.builder().target(latLng).zoom(14.0f).build();
        Intrinsics.checkExpressionValueIsNotNull(build, "CameraPosition.builder()\u2026oom(INITIAL_ZOOM).build()");
        return build;
    }
}
