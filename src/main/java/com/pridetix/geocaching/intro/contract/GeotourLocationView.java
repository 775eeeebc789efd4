/*
 * Adds a location display and CodeLookupError reporting to the permission callbacks inherited from
 * PermissionView.
 */
package com.pridetix.geocaching.intro.contract;

import com.google.android.gms.maps.model.LatLng;

public interface GeotourLocationView extends PermissionView {

    void showLocation(LatLng location);

    void showLookupError(CodeLookupError errorType);
}
