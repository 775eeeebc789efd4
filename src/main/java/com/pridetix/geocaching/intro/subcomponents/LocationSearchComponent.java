/*
 * Declares the injection entry point for LocationSearchActivity and a final module whose one
 * method builds a LocationSearchPresenter from a GeocodeService and UserPreferences. The presenter
 * is exposed as SearchPresenter<GeotourLocationView>.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.welviro.api.geocode.GeocodeService;
import com.pridetix.geocaching.intro.contract.GeotourLocationView;
import com.pridetix.geocaching.intro.contract.SearchPresenter;
import com.pridetix.geocaching.intro.presenters.LocationSearchPresenter;
import com.pridetix.geocaching.intro.search.LocationSearchActivity;
import com.pridetix.geocaching.intro.storage.UserPreferences;

public interface LocationSearchComponent {
    void inject(LocationSearchActivity locationSearchActivity);

    final class LocationSearchModule {
        public final SearchPresenter<GeotourLocationView> provideLocationSearch(
                GeocodeService service,
                UserPreferences userPrefs) {
            // A new presenter is created on each call; the module holds no fields.
            return new LocationSearchPresenter(service, userPrefs);
        }
    }
}
