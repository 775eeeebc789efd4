/*
 * Dagger members injector that fills the fields of a GeocacheLogService from six providers. The
 * constructor and create take the providers in the same order, which differs from the order the
 * fields are declared in. injectMembers asks each provider for a value and assigns it to a field,
 * and it uses the GeocacheService provider twice.
 */
package com.pridetix.geocaching.intro.services;

import com.welviro.api.geocache.GeocacheService;
import com.welviro.api.logDrafts.LogDraftsService;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.LogDraftRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeocacheLogService_MembersInjector implements MembersInjector<GeocacheLogService> {
    private final Provider<LogDraftRepository> draftDatabaseProvider;
    /**
     * Supplies the value stored in the service's logger field.
     */
    private final Provider<g.f.a.b> preferenceStoreProvider;
    private final Provider<GeocacheDatabase> databaseHelperProvider;
    private final Provider<LogDraftsService> logDraftsServiceProvider;
    private final Provider<GeocacheService> geocacheServiceProvider;
    private final Provider<UserProfile> userSessionProvider;

    public GeocacheLogService_MembersInjector(Provider<g.f.a.b> preferenceStoreProvider, Provider<UserProfile> userSessionProvider, Provider<GeocacheService> geocacheServiceProvider, Provider<GeocacheDatabase> databaseHelperProvider, Provider<LogDraftRepository> draftDatabaseProvider, Provider<LogDraftsService> logDraftsServiceProvider) {
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.userSessionProvider = userSessionProvider;
        this.geocacheServiceProvider = geocacheServiceProvider;
        this.databaseHelperProvider = databaseHelperProvider;
        this.draftDatabaseProvider = draftDatabaseProvider;
        this.logDraftsServiceProvider = logDraftsServiceProvider;
    }

    /**
     * Static factory that forwards its arguments unchanged, in the constructor's order.
     */
    public static MembersInjector<GeocacheLogService> create(Provider<g.f.a.b> preferenceStoreProvider, Provider<UserProfile> userSessionProvider, Provider<GeocacheService> geocacheServiceProvider, Provider<GeocacheDatabase> databaseHelperProvider, Provider<LogDraftRepository> draftDatabaseProvider, Provider<LogDraftsService> logDraftsServiceProvider) {
        return new GeocacheLogService_MembersInjector(preferenceStoreProvider, userSessionProvider, geocacheServiceProvider, databaseHelperProvider, draftDatabaseProvider, logDraftsServiceProvider);
    }

    @Override
    public void injectMembers(GeocacheLogService geocacheLogService) {
        // A null target fails with a NullPointerException before any provider is asked for a
        // value, so nothing is half injected.
        if (geocacheLogService == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        geocacheLogService.logger = this.preferenceStoreProvider.get();
        geocacheLogService.user = this.userSessionProvider.get();
        // The same GeocacheService provider also feeds geocacheLogService two lines below. Each
        // get() is a separate call, so both fields hold one instance only if that provider returns
        // the same object each time.
        geocacheLogService.favoriteGeocacheService = this.geocacheServiceProvider.get();
        // Field names do not follow the provider types: the GeocacheDatabase goes to
        // pendingLogStore and the LogDraftRepository goes to photoCacheStore.
        geocacheLogService.pendingLogStore = this.databaseHelperProvider.get();
        geocacheLogService.geocacheLogService = this.geocacheServiceProvider.get();
        geocacheLogService.photoCacheStore = this.draftDatabaseProvider.get();
        geocacheLogService.logDraftsService = this.logDraftsServiceProvider.get();
    }
}
