/*
 * Drives the location permission and settings prompts for a LocationView and forwards location
 * fixes to it. On each start, the view either asks for permission or, if permission is already
 * granted, is told to enable location with enableOnGrant. A permission result follows the same
 * path; on denial it can show a settings prompt and then reports a null location. Play services
 * connection errors are always logged and some are shown. A settings result with status code 6 is
 * passed to showLocationSettings, and each new fix is stored in LocationMonitor before the view
 * shows it.
 */
package com.pridetix.geocaching.intro.presenters;

import android.location.Location;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.contract.LocationPresenter;
import com.pridetix.geocaching.intro.contract.LocationView;

import kotlin.jvm.internal.Intrinsics;

public final class LocationPromptPresenter extends LocationPresenter {
    private final LocationMonitor locationMonitor;
    /**
     * The value passed to setLocationEnabled whenever permission is found or granted.
     */
    private final boolean enableOnGrant;
    private final boolean showSettingsOnDeny;
    private boolean permissionRequested;

    public LocationPromptPresenter(LocationMonitor locationMonitor, boolean enableOnGrant, boolean showSettingsOnDeny) {
        Intrinsics.checkParameterIsNotNull(locationMonitor, "locationMonitor");
        this.locationMonitor = locationMonitor;
        this.enableOnGrant = enableOnGrant;
        this.showSettingsOnDeny = showSettingsOnDeny;
    }

    @Override
    public void onViewCreated(LocationView view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view);
        if (this.permissionRequested) {
            view.setLocationEnabled(this.enableOnGrant);
        }
    }

    @Override
    public void onViewStopped(LocationView view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewStopped(view);
        // Runs on every stop, not only after a prompt was shown.
        view.clearLocationPrompt();
    }

    @Override
    public void onViewStarted(LocationView view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewStarted(view);
        if (view.isPermissionGranted()) {
            view.setLocationEnabled(this.enableOnGrant);
        } else {
            view.requestPermission();
        }
    }

    @Override
    public void onPermissionResult(boolean granted) {
        String message = "Permission granted? " + granted;
        if (granted) {
            LocationView view = getView();
            if (view != null) {
                view.setLocationEnabled(this.enableOnGrant);
            }
        } else {
            if (this.showSettingsOnDeny) {
                LocationView view2 = getView();
                if (view2 != null) {
                    view2.showSettingsPrompt();
                }
            }
            // Reached on every denial, whether or not the settings prompt was shown, so the view
            // always gets a null location.
            LocationView view3 = getView();
            if (view3 != null) {
                view3.showLocation((Location) null);
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        Analytics.logPlayServicesConnectionError(result.getErrorCode(), "LocationPromptActivity");
        int errorCode = result.getErrorCode();
        // Only error codes 1, 2 and 3 reach the view; any other code is logged through Analytics
        // but not shown.
        if (errorCode == 1 || errorCode == 2 || errorCode == 3) {
            LocationView view = getView();
            if (view != null) {
                view.showErrorCode(result.getErrorCode());
            }
        }
    }

    @Override
    public void onLocationSettingsResult(LocationSettingsResult result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        Status status = result.getStatus();
        Intrinsics.checkExpressionValueIsNotNull(status, "result.status");
        // Any other status code is ignored.
        if (status.getStatusCode() == 6) {
            LocationView view = getView();
            if (view != null) {
                view.showLocationSettings(result);
            }
        }
    }

    @Override
    public void onLocationAvailability(boolean isAvailable) {
        // Only a loss of availability is reported, as a null location. Becoming available again is
        // left to onLocationChanged.
        if (!isAvailable) {
            LocationView view = getView();
            if (view != null) {
                view.showLocation((Location) null);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Intrinsics.checkParameterIsNotNull(location, "location");
        // The fix is stored in the monitor before the view is updated, and it is stored even when
        // no view is attached.
        this.locationMonitor.setLocation(location);
        LocationView view = getView();
        if (view != null) {
            view.showLocation(location);
        }
    }
}
