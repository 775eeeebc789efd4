/*
 * Builds Waypoint objects for geocaches from either a LegacyGeocache or an API list item. Each
 * factory ends in one of two builders that differ only in the corrected flag and the type id:
 * buildWaypoint sets true and -1002, and buildUnverifiedWaypoint sets false and -1001. The
 * geocache code fills code, geocacheCode and referenceCode alike, so every waypoint built here
 * carries its cache's code in all three.
 */
package com.pridetix.geocaching.intro.util;

import com.welviro.api.type.GeocacheListItem;
import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.types.Waypoint;

import kotlin.jvm.internal.Intrinsics;

public final class WaypointFactoryKt {
    public static final Waypoint fromLegacyCorrected(LegacyGeocache legacy) {
        Intrinsics.checkParameterIsNotNull(legacy, "legacy");
        String str = legacy.code;
        Intrinsics.checkExpressionValueIsNotNull(str, "legacy.code");
        String str2 = legacy.name;
        Intrinsics.checkExpressionValueIsNotNull(str2, "legacy.name");
        // getCorrectedCoordinate() is used instead of the latitude and longitude fields, and the
        // check throws if it returns null.
        LatLng latLng = legacy.getCorrectedCoordinate();
        Intrinsics.checkExpressionValueIsNotNull(latLng, "legacy.correctedCoordinate");
        return buildWaypoint(str, str2, latLng);
    }

    public static final Waypoint fromLegacyRaw(LegacyGeocache legacy) {
        Intrinsics.checkParameterIsNotNull(legacy, "legacy");
        String str = legacy.code;
        Intrinsics.checkExpressionValueIsNotNull(str, "legacy.code");
        String str2 = legacy.name;
        Intrinsics.checkExpressionValueIsNotNull(str2, "legacy.name");
        // Uses the plain latitude and longitude fields and marks the result uncorrected, so one
        // legacy cache yields different waypoints from this method and from fromLegacyCorrected.
        return buildUnverifiedWaypoint(str, str2, new LatLng(legacy.latitude, legacy.longitude));
    }

    public static final Waypoint buildWaypoint(String code, String name, LatLng latLng) {
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(latLng, "latLng");
        Waypoint.Builder builder = new Waypoint.Builder();
        builder.code(code);
        builder.geocacheCode(code);
        builder.referenceCode(code);
        builder.name(name);
        builder.latitude(latLng.latitude);
        builder.longitude(latLng.longitude);
        builder.corrected(true);
        builder.typeId(-1002);
        Waypoint waypoint = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(waypoint, "builder.build()");
        return waypoint;
    }

    private static final Waypoint buildUnverifiedWaypoint(String code, String name, LatLng latLng) {
        Waypoint.Builder builder = new Waypoint.Builder();
        builder.code(code);
        builder.geocacheCode(code);
        builder.referenceCode(code);
        builder.name(name);
        builder.latitude(latLng.latitude);
        builder.longitude(latLng.longitude);
        builder.corrected(false);
        builder.typeId(-1001);
        Waypoint waypoint = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(waypoint, "builder.build()");
        return waypoint;
    }

    public static final Waypoint fromListItem(GeocacheListItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Takes the posted coordinates, so API list items always produce uncorrected waypoints.
        return buildUnverifiedWaypoint(item.getReferenceCode(), item.getName(), new LatLng(item.getPostedCoordinates().getLatitude(), item.getPostedCoordinates().getLongitude()));
    }
}
