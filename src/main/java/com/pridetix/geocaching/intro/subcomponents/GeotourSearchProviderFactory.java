/*
 * Adapts GeotourModule's provider method to a Factory. It holds the module and two providers, and
 * each get() resolves both providers and calls provideGeotourSearch with them. The result is
 * checked to be non-null before it is returned. Nothing is cached, so every get() yields whatever
 * the module builds on that call.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.welviro.api.geotours.GeotourService;
import com.pridetix.geocaching.intro.contract.GeotourView;
import com.pridetix.geocaching.intro.contract.SearchPresenter;
import com.pridetix.geocaching.intro.subcomponents.GeotourSearchComponent.GeotourModule;
import com.pridetix.geocaching.intro.storage.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GeotourSearchProviderFactory implements Factory<SearchPresenter<GeotourView>> {
    private final GeotourModule module;
    private final Provider<GeotourService> service;
    private final Provider<UserPreferences> userPrefs;

    public GeotourSearchProviderFactory(GeotourModule module,
                                                                   Provider<GeotourService> service, Provider<UserPreferences> userPrefs) {
        this.module = module;
        this.service = service;
        this.userPrefs = userPrefs;
    }

    public static Factory<SearchPresenter<GeotourView>> create(
            GeotourModule module, Provider<GeotourService> service, Provider<UserPreferences> userPrefs) {
        return new GeotourSearchProviderFactory(module, service, userPrefs);
    }

    @Override
    public SearchPresenter<GeotourView> get() {
        SearchPresenter<GeotourView> result =
                module.provideGeotourSearch(service.get(), userPrefs.get());
        // A null from the module method becomes a NullPointerException with this message rather
        // than a null handed on to the activity.
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
