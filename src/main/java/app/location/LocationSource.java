/*
 * Contract for a source that returns a Usercentrics location, reports whether one is available,
 * and accepts a replacement location.
 */
package app.location;

import com.usercentrics.sdk.v2.location.data.UsercentricsLocation;

public interface LocationSource {
    UsercentricsLocation getLocation();

    boolean isAvailable();

    void updateLocation(UsercentricsLocation usercentricsLocation);
}
