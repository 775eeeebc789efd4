/*
 * Abstract contract a navigation-map presenter must fulfil for its NavigationMapView: lifecycle
 * callbacks for start, pause, stop and destroy, a map-ready hook, and user actions for centering,
 * following, tracking, layer toggling and waypoint selection.
 */
package com.pridetix.geocaching.intro.navigationmap;

import com.pridetix.geocaching.intro.presenters.BasePresenter;
import com.pridetix.geocaching.intro.types.Waypoint;

public abstract class NavigationMapPresenter extends BasePresenter<NavigationMapView> {
    public abstract void centerOnLocation();

    public abstract void finish();

    public abstract void onDestroy();

    public abstract void onMapReady();

    public abstract void onPause();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void selectWaypoint(Waypoint waypoint, boolean moveCamera);

    public abstract void setFollowing(boolean following);

    public abstract void setTrackingEnabled(boolean enabled);

    public abstract void toggleLayers();

}
