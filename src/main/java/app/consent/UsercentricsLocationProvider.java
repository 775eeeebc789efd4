/*
 * Supplies the current and default consent location data and lets callers set a new location;
 * implementations decide where each value comes from.
 */
package app.consent;

import com.usercentrics.sdk.v2.location.data.LocationData;
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation;

public interface UsercentricsLocationProvider {
    LocationData getCurrentLocation();

    LocationData getDefaultLocation();

    void setLocation(UsercentricsLocation usercentricsLocation);
}
