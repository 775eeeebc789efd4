/*
 * Adds location results to the shared search contract: a resolved LatLng or a typed error.
 */
package com.pridetix.geocaching.intro.mvp;

import com.google.android.gms.maps.model.LatLng;

public interface LocationSearchView extends SearchView {

    void showLocation(LatLng latLng);

    void showLocationError(SearchMvp.LocationSearchError error);
}
