/*
 * Geotour search screen contract layered on SearchView, with one call per tour, an empty state, a
 * loading state and a typed error.
 */
package app.achievement;

import com.welviro.api.geotours.type.Geotour;
import com.pridetix.geocaching.intro.mvp.SearchMvp.GeotourSearchError;

public interface GeotourSearchView extends SearchView {

    void showTour(Geotour value);

    void showNoTours();

    void showToursLoading();

    void showTourError(GeotourSearchError error);
}
