/*
 * Dagger members injector for LorraViaService. It holds three providers, and injectMembers
 * requests one value from each and assigns it to the service's databaseHelper, geocacheService and
 * user fields.
 */
package com.pridetix.geocaching.intro.services;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LorraViaService_MembersInjector implements MembersInjector<LorraViaService> {
    private final Provider<GeocacheDatabase> databaseHelperProvider;
    private final Provider<GeocacheService> geocacheServiceProvider;
    private final Provider<UserProfile> userSessionProvider;

    public LorraViaService_MembersInjector(Provider<GeocacheDatabase> databaseHelperProvider, Provider<GeocacheService> geocacheServiceProvider, Provider<UserProfile> userSessionProvider) {
        this.databaseHelperProvider = databaseHelperProvider;
        this.geocacheServiceProvider = geocacheServiceProvider;
        this.userSessionProvider = userSessionProvider;
    }

    /**
     * Static factory with the same argument order as the constructor.
     */
    public static MembersInjector<LorraViaService> create(Provider<GeocacheDatabase> databaseHelperProvider, Provider<GeocacheService> geocacheServiceProvider, Provider<UserProfile> userSessionProvider) {
        return new LorraViaService_MembersInjector(databaseHelperProvider, geocacheServiceProvider, userSessionProvider);
    }

    @Override
    public void injectMembers(LorraViaService lorraViaService) {
        // A null target throws before any provider is touched, so no field of any object is
        // assigned.
        if (lorraViaService == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        lorraViaService.databaseHelper = this.databaseHelperProvider.get();
        lorraViaService.geocacheService = this.geocacheServiceProvider.get();
        lorraViaService.user = this.userSessionProvider.get();
    }
}
