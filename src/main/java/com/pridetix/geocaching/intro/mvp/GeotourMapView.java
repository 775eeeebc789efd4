/*
 * View contract for a geotour map. Through it the presenter shows the selected geotour, moves the
 * camera, toggles map and my-location visibility, shows coordinate text and shows a filter built
 * from the user profile.
 */
package com.pridetix.geocaching.intro.mvp;

import com.welviro.api.geotours.type.Geotour;
import com.google.android.gms.maps.model.CameraPosition;
import com.pridetix.geocaching.intro.model.UserProfile;

public interface GeotourMapView {

    void showSelectedGeotour(Geotour stub);

    void setMyLocationEnabled(boolean enabled);

    void moveCamera(CameraPosition cameraPosition);

    /**
     * Both coordinate forms arrive as Strings, so formatting is done before this call.
     */
    void showCoordinatesText(String dms, String signed);

    void setMapVisible(boolean visible);

    void showFilter(UserProfile user, boolean userVisible);
}
