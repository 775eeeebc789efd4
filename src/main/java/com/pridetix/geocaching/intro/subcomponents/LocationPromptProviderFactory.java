/*
 * Turns LocationPromptModule's provider method into a Factory. It keeps the module, whose two
 * boolean flags were set when that module was built, along with a LocationMonitor provider. Each
 * get() resolves the provider, asks the module for a presenter and rejects a null result.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.contract.LocationPresenter;
import com.pridetix.geocaching.intro.subcomponents.LocationPromptComponent.LocationPromptModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocationPromptProviderFactory implements Factory<LocationPresenter> {
    private final LocationPromptModule module;
    private final Provider<LocationMonitor> locationProvider;

    public LocationPromptProviderFactory(LocationPromptModule module,
                                                                    Provider<LocationMonitor> locationProvider) {
        this.module = module;
        this.locationProvider = locationProvider;
    }

    public static Factory<LocationPresenter> create(LocationPromptModule module,
                                                                          Provider<LocationMonitor> locationProvider) {
        return new LocationPromptProviderFactory(module, locationProvider);
    }

    @Override
    public LocationPresenter get() {
        // The flags come from the module instance, not from this factory, so every presenter it
        // returns shares the same pair.
        LocationPresenter result = module.provideLocationPrompt(locationProvider.get());
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
