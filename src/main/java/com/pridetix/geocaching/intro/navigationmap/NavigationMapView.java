/*
 * The display side of the navigation map, driven by its presenter. It covers loading and error
 * states, the main navigation display, waypoint visibility, map attribution, map type with its
 * tile source, and camera, target and zoom control. It also covers compass mode, location updates,
 * and actions that open the compass, geocache details or notes, or share coordinates.
 */
package com.pridetix.geocaching.intro.navigationmap;

import android.location.Location;

import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileProvider;
import com.pridetix.geocaching.intro.map.type.MapType;
import com.pridetix.geocaching.intro.types.GeocacheStub;
import com.pridetix.geocaching.intro.types.Waypoint;

import java.util.List;

public interface NavigationMapView
{
    void showLoading();

    /**
     * Delivers everything the initial display needs in one call, including the location source and
     * whether to use metric units.
     */
    void showNavigation(String cacheCode, Location initialLocation, LatLng waypointLatLng, GeocacheStub geocache, List<? extends Waypoint> waypoints, Waypoint selectedWaypoint, LocationSource locationSource, boolean isMetric);

    void showGeocodeError(String errorMessage);

    void setWaypointsVisible(boolean visible);

    void showMapTilerAttribution();

    void showOsmAttribution();

    /**
     * The second argument takes a String and yields a TileProvider, as its type parameters state.
     */
    void setMapTypeWithProvider(MapType type, i7.l_2<? super String, ? extends TileProvider> tileProviderFactory);

    void openCompass(LatLng waypointLatlng, String waypointName, String waypointDescription, boolean isMetric);

    void openGeocacheDetails();

    void openGeocacheNote(String geocacheCode);

    void shareCoordinates(String clipboardString);

    void moveCamera(double latitude, double longitude);

    void setFollowLocation(boolean followLocation);

    void setTarget(LatLng latLng);

    void setZoom(float zoomLevel);

    void setCompassMode(boolean compassModeActive, boolean isWaypoint);

    void onLocationUpdated(Location location);
}
