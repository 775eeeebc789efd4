/*
 * Dagger factory for GeocacheCollectionProvider. Each get() resolves a GeocacheSearcher, a
 * GeocacheDatabase, a UserProfile, a Context and a g.f.a.b and passes them to
 * AppModule.provideSyncScheduler. Nothing is cached here, so whether the result is shared depends
 * on the component's scoping of this binding.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.GeocacheSearcher;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SyncManagerFactory implements Factory<GeocacheCollectionProvider> {
    private final AppModule module;
    /**
     * Supplies the GeocacheSearcher that DataSourceFactory builds when it is bound to that
     * factory, so getting this object can in turn pull a Context, the database, FilterSettings and
     * GeocacheService.
     */
    private final Provider<GeocacheSearcher> dataProvider;
    private final Provider<GeocacheDatabase> prefsProvider;
    private final Provider<UserProfile> settingsProvider;
    private final Provider<Context> contextProvider;
    private final Provider<g.f.a.b> busProvider;

    public SyncManagerFactory(AppModule appModule, Provider<GeocacheSearcher> dataProvider, Provider<GeocacheDatabase> prefsProvider, Provider<UserProfile> settingsProvider, Provider<Context> contextProvider, Provider<g.f.a.b> busProvider) {
        this.module = appModule;
        this.dataProvider = dataProvider;
        this.prefsProvider = prefsProvider;
        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
        this.busProvider = busProvider;
    }

    public static Factory<GeocacheCollectionProvider> create(AppModule appModule, Provider<GeocacheSearcher> dataProvider, Provider<GeocacheDatabase> prefsProvider, Provider<UserProfile> settingsProvider, Provider<Context> contextProvider, Provider<g.f.a.b> busProvider) {
        return new SyncManagerFactory(appModule, dataProvider, prefsProvider, settingsProvider, contextProvider, busProvider);
    }

    @Override
    public GeocacheCollectionProvider get() {
        // The providers are read in the module's parameter order: searcher, database, user
        // profile, context, g.f.a.b. A change to provideSyncScheduler's signature must be mirrored
        // here and in create().
        GeocacheCollectionProvider provideSyncScheduler = this.module.provideSyncScheduler(this.dataProvider.get(), this.prefsProvider.get(), this.settingsProvider.get(), this.contextProvider.get(), this.busProvider.get());
        // A null result throws NullPointerException rather than being handed to the injection
        // site.
        Preconditions.checkNotNull(provideSyncScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return (GeocacheCollectionProvider) provideSyncScheduler;
    }
}
