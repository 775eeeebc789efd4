/*
 * Location search screen contract layered on SearchView: a search ends in either one LatLng or a
 * LocationSearchError.
 */
package app.achievement;

import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.mvp.SearchMvp.LocationSearchError;

public interface LocationSearchView extends SearchView {

    void showLocationResult(LatLng latLng);

    void showLocationError(LocationSearchError error);
}
