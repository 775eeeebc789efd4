/*
 * Builds MessageUserViewModel instances: create wraps a ProximityMonitor provider and a
 * GeocacheRepo provider, and each get call pulls one value from each and hands both to
 * newInstance.
 */
package com.pridetix.geocaching.intro.messagecenter;

import com.pridetix.geocaching.intro.geocache.GeocacheRepo;
import com.pridetix.geocaching.intro.location.ProximityMonitor;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessageUserViewModelFactory implements Factory<MessageUserViewModel> {
    private final Provider<GeocacheRepo> geocacheRepoProvider;
    private final Provider<ProximityMonitor> locationProvider;

    /**
     * Private, so create is the only way to build a factory; the ProximityMonitor provider is kept
     * in locationProvider.
     */
    private MessageUserViewModelFactory(Provider<ProximityMonitor> locationProvider, Provider<GeocacheRepo> geocacheRepoProvider) {
        this.locationProvider = locationProvider;
        this.geocacheRepoProvider = geocacheRepoProvider;
    }

    @Override
    public MessageUserViewModel get() {
        return newInstance(this.locationProvider.get(), this.geocacheRepoProvider.get());
    }

    public static MessageUserViewModelFactory create(Provider<ProximityMonitor> locationProvider, Provider<GeocacheRepo> geocacheRepoProvider) {
        return new MessageUserViewModelFactory(locationProvider, geocacheRepoProvider);
    }

    /**
     * Builds a view model straight from ready values, monitor first, without going through the
     * providers.
     */
    public static MessageUserViewModel newInstance(ProximityMonitor proximityMonitor, GeocacheRepo geocacheRepo) {
        return new MessageUserViewModel(proximityMonitor, geocacheRepo);
    }
}
