/*
 * Builds directory presenters on request. It reads its four providers in the order service, flags,
 * location monitor, preferences and hands them to the module, which adds its tour id. A null
 * result is rejected.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.welviro.api.geotours.GeotourService;
import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.contract.GeotourListPresenter;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.util.FeatureFlags;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GeotourDirectoryPresenterFactory implements Factory<GeotourListPresenter> {
    /**
     * The factory must stay in the module's package, because providePresenter is package-private.
     */
    private final GeotourDirectoryComponent.GeotourDirectoryModule module;
    private final Provider<GeotourService> service;
    private final Provider<FeatureFlags> featureFlags;
    private final Provider<LocationMonitor> locationMonitor;
    private final Provider<UserPreferences> userPreferences;

    public GeotourDirectoryPresenterFactory(GeotourDirectoryComponent.GeotourDirectoryModule module, Provider<GeotourService> service, Provider<FeatureFlags> featureFlags, Provider<LocationMonitor> locationMonitor, Provider<UserPreferences> userPreferences) {
        this.module = module;
        this.service = service;
        this.featureFlags = featureFlags;
        this.locationMonitor = locationMonitor;
        this.userPreferences = userPreferences;
    }

    /**
     * Returns the factory typed as Factory, so callers depend only on get.
     */
    public static Factory<GeotourListPresenter> create(GeotourDirectoryComponent.GeotourDirectoryModule module, Provider<GeotourService> service, Provider<FeatureFlags> featureFlags, Provider<LocationMonitor> locationMonitor, Provider<UserPreferences> userPreferences) {
        return new GeotourDirectoryPresenterFactory(module, service, featureFlags, locationMonitor, userPreferences);
    }

    @Override
    public GeotourListPresenter get() {
        // The providers are consulted on every get and the module uses new, so each call yields a
        // separate presenter bound to the same tour id.
        GeotourListPresenter result = module.providePresenter(service.get(), featureFlags.get(), locationMonitor.get(), userPreferences.get());
        // Raises NullPointerException with this text on a null result, which the module's new
        // expression rules out.
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
