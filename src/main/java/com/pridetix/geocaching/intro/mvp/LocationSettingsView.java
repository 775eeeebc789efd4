/*
 * Contract for location handling: pushes location fixes and enabled state to the view, and takes
 * in settings results, denials, permission result codes and location requests.
 */
package com.pridetix.geocaching.intro.mvp;

import android.location.Location;

import com.google.android.gms.location.LocationSettingsResult;

public interface LocationSettingsView {
    void showLocationUpdate(Location location);

    void setLocationEnabled(boolean enabled);

    void onLocationUnavailable();

    void onSettingsResult(LocationSettingsResult locationSettingsResult);

    /**
     * The only member that returns a value, so the presenter can check readiness synchronously.
     */
    boolean isLocationReady();

    void onSettingsDenied();

    void onPermissionResult(int resultCode);

    void onRequestLocation();
}
