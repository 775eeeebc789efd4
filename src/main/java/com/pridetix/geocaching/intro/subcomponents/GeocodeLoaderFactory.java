/*
 * Supplies a SearchPresenter typed on GeotourLocationView. It resolves a GeocodeService and a
 * UserPreferences and passes both to
 * LocationSearchComponent.LocationSearchModule.provideLocationSearch. Both providers are held
 * unresolved until get() runs, and a null result from the module is rejected with a
 * NullPointerException.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.welviro.api.geocode.GeocodeService;
import com.pridetix.geocaching.intro.contract.GeotourLocationView;
import com.pridetix.geocaching.intro.contract.SearchPresenter;
import com.pridetix.geocaching.intro.storage.UserPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GeocodeLoaderFactory implements Factory<SearchPresenter<GeotourLocationView>> {
    private final LocationSearchComponent.LocationSearchModule module;
    private final Provider<GeocodeService> geocodeService;
    /**
     * Supplies the UserPreferences handed to the module as its second argument.
     */
    private final Provider<UserPreferences> session;

    public GeocodeLoaderFactory(LocationSearchComponent.LocationSearchModule locationSearchModule, Provider<GeocodeService> geocodeService, Provider<UserPreferences> session) {
        this.module = locationSearchModule;
        this.geocodeService = geocodeService;
        this.session = session;
    }

    public static Factory<SearchPresenter<GeotourLocationView>> create(LocationSearchComponent.LocationSearchModule locationSearchModule, Provider<GeocodeService> geocodeService, Provider<UserPreferences> session) {
        return new GeocodeLoaderFactory(locationSearchModule, geocodeService, session);
    }

    @Override
    public SearchPresenter<GeotourLocationView> get() {
        // The geocode service is fetched before the preferences because Java evaluates arguments
        // left to right. Both are fetched again on every get().
        SearchPresenter<GeotourLocationView> locationSearch = this.module.provideLocationSearch(this.geocodeService.get(), this.session.get());
        if (locationSearch != null) {
            return locationSearch;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
