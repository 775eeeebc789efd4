/*
 * Screen contract for location settings. isLocationEnabled is its only method that returns a
 * value, so a presenter can query the current state through it. The other methods push dialogs,
 * permission requests, fixes and error codes to the screen.
 */
package app.achievement;

import android.location.Location;

import com.google.android.gms.location.LocationSettingsResult;

public interface LocationSettingsView {

    void showSettingsDialog();
    boolean isLocationEnabled();
    void requestPermission();
    void showLocation(Location location);
    void showSettingsResult(LocationSettingsResult result);
    void showPermissionState(boolean granted);
    void showSettingsError(int errorCode);
    void showProgress();
}
