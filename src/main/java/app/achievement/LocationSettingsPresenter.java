/*
 * Abstract location-settings presenter bound to LocationSettingsView. Its inputs all arrive as
 * callbacks: the enabled and permission flags, a Play services connection failure, new Location
 * fixes and the result of a location settings check.
 */
package app.achievement;

import android.location.Location;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationSettingsResult;
import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class LocationSettingsPresenter extends BasePresenter<LocationSettingsView> {

    public abstract void setLocationEnabled(boolean enabled);

    public abstract void setPermissionGranted(boolean granted);

    public abstract void onConnectionFailed(ConnectionResult result);

    public abstract void onLocationChanged(Location location);

    public abstract void onSettingsResult(LocationSettingsResult result);
}
