/*
 * Callbacks the geotour info presenter calls: education screens, switching to the map within given
 * bounds, the name header and the loaded tour. Loading and error indicators are each driven by a
 * single on/off flag.
 */
package com.pridetix.geocaching.intro.geotours;

import com.welviro.api.geotours.type.Geotour;
import com.google.android.gms.maps.model.LatLngBounds;
import com.pridetix.geocaching.intro.model.UserProfile;

public interface GeotourInfoView {
    void showEducation(UserProfile userProfile, boolean canCancel);

    void showMap(LatLngBounds bounds, String gtCode, String geotourTitle);

    void showGeotourName(String geotourCode, String title);

    void showGeotour(Geotour geotour);

    void showLoading(boolean visible);

    void showError(boolean visible);
}
