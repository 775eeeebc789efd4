/*
 * Declares the injection entry point for GeotourSearchActivity and a module that builds its search
 * presenter. The module wraps the supplied GeotourService and UserPreferences in a new
 * GeotourCodePresenter, exposed only as SearchPresenter<GeotourView>.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.welviro.api.geotours.GeotourService;
import com.pridetix.geocaching.intro.contract.GeotourView;
import com.pridetix.geocaching.intro.contract.SearchPresenter;
import com.pridetix.geocaching.intro.presenters.GeotourCodePresenter;
import com.pridetix.geocaching.intro.search.GeotourSearchActivity;
import com.pridetix.geocaching.intro.storage.UserPreferences;

public interface GeotourSearchComponent {
    void inject(GeotourSearchActivity geotourSearchActivity);

    class GeotourModule {
        public SearchPresenter<GeotourView> provideGeotourSearch(GeotourService service,
                                                                            UserPreferences userPrefs) {
            // A new presenter is built on every call; the module keeps no state of its own.
            return new GeotourCodePresenter(service, userPrefs);
        }
    }
}
