/*
 * Dagger factory for WaypointsViewModel. create stores four providers, and each get reads them all
 * and hands the values to provideWaypointsViewModel, which constructs a new view model every time.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.pridetix.geocaching.intro.location.LocationFlow;
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.model.WaypointRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WaypointsViewModel_Factory implements Factory<WaypointsViewModel> {
    private final Provider<LegacyGeocacheRepo> legacyGeocacheRepoProvider;
    private final Provider<WaypointRepo> waypointRepoProvider;
    private final Provider<UserProfile> modelProvider;
    /**
     * Unlike the other view model factories in this package set, location comes in as a
     * LocationFlow rather than a LocationMonitor or a proximity monitor.
     */
    private final Provider<LocationFlow> locationFlowProvider;

    private WaypointsViewModel_Factory(Provider<LegacyGeocacheRepo> legacyGeocacheRepoProvider, Provider<WaypointRepo> waypointRepoProvider, Provider<UserProfile> modelProvider, Provider<LocationFlow> locationFlowProvider) {
        this.legacyGeocacheRepoProvider = legacyGeocacheRepoProvider;
        this.waypointRepoProvider = waypointRepoProvider;
        this.modelProvider = modelProvider;
        this.locationFlowProvider = locationFlowProvider;
    }

    public static WaypointsViewModel_Factory create(Provider<LegacyGeocacheRepo> legacyGeocacheRepoProvider, Provider<WaypointRepo> waypointRepoProvider, Provider<UserProfile> modelProvider, Provider<LocationFlow> locationFlowProvider) {
        return new WaypointsViewModel_Factory(legacyGeocacheRepoProvider, waypointRepoProvider, modelProvider, locationFlowProvider);
    }

    /**
     * Works with plain instances. It forwards the legacy repo, waypoint repo, user profile and
     * location flow in that order, matching the constructor.
     */
    public static WaypointsViewModel provideWaypointsViewModel(LegacyGeocacheRepo legacyGeocacheRepo, WaypointRepo waypointRepo, UserProfile currentUser, LocationFlow locationFlow) {
        return new WaypointsViewModel(legacyGeocacheRepo, waypointRepo, currentUser, locationFlow);
    }

    @Override
    public WaypointsViewModel get() {
        // Providers are read left to right on every call and nothing is cached; an exception from
        // one stops construction before the later providers run.
        return provideWaypointsViewModel(this.legacyGeocacheRepoProvider.get(), this.waypointRepoProvider.get(), this.modelProvider.get(), this.locationFlowProvider.get());
    }
}
