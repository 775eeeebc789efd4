/*
 * Supplies a DraftSync by resolving eight providers and handing their values to
 * DraftSyncModule.provideDraftSync, which constructs a DraftSyncer. The constructor and create()
 * only store the module and providers, and no dependency is resolved until get() is called. Each
 * get() asks every provider again, so whether the repository, database or loading queue are shared
 * between calls depends on how those providers are scoped. The DraftSyncer itself is new each
 * time. A null return from the module is rejected with a NullPointerException rather than passed
 * to the injection site.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.drafts.DraftSync;
import com.pridetix.geocaching.intro.drafts.DraftSyncService;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.LogDraftRepository;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.util.FeatureFlags;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DraftSyncFactory implements Factory<DraftSync> {
    private final DraftSyncComponent.DraftSyncModule module;
    private final Provider<LogDraftRepository> logDraftRepository;
    private final Provider<FeatureFlags> featureFlags;
    private final Provider<UserProfile> user;
    private final Provider<UserPreferences> prefs;
    private final Provider<GeocacheDatabase> database;
    private final Provider<g.f.a.b> eventBus;
    private final Provider<OnboardingStore> onboardingStore;
    /**
     * Provider of the q.e_2 parameterised on DraftSyncService.LoadingState. Its value is passed as
     * the last argument, matching the module's loadingQueue parameter.
     */
    private final Provider<q.e_2<DraftSyncService.LoadingState>> loadingQueue;

    public DraftSyncFactory(DraftSyncComponent.DraftSyncModule draftSyncModule,
                            Provider<LogDraftRepository> logDraftRepository,
                            Provider<FeatureFlags> featureFlags,
                            Provider<UserProfile> user,
                            Provider<UserPreferences> prefs,
                            Provider<GeocacheDatabase> database,
                            Provider<g.f.a.b> eventBus,
                            Provider<OnboardingStore> onboardingStore,
                            Provider<q.e_2<DraftSyncService.LoadingState>> loadingQueue) {
        this.module = draftSyncModule;
        this.logDraftRepository = logDraftRepository;
        this.featureFlags = featureFlags;
        this.user = user;
        this.prefs = prefs;
        this.database = database;
        this.eventBus = eventBus;
        this.onboardingStore = onboardingStore;
        this.loadingQueue = loadingQueue;
    }

    /**
     * Static entry point equivalent to the constructor, taking the module and providers in the
     * same order.
     */
    public static Factory<DraftSync> create(DraftSyncComponent.DraftSyncModule draftSyncModule,
                                            Provider<LogDraftRepository> logDraftRepository,
                                            Provider<FeatureFlags> featureFlags,
                                            Provider<UserProfile> user,
                                            Provider<UserPreferences> prefs,
                                            Provider<GeocacheDatabase> database,
                                            Provider<g.f.a.b> eventBus,
                                            Provider<OnboardingStore> onboardingStore,
                                            Provider<q.e_2<DraftSyncService.LoadingState>> loadingQueue) {
        return new DraftSyncFactory(draftSyncModule, logDraftRepository, featureFlags, user, prefs, database, eventBus, onboardingStore, loadingQueue);
    }

    @Override
    public DraftSync get() {
        // Providers are called left to right in this argument list, which matches the parameter
        // order of provideDraftSync. A provider that throws aborts the whole get() before the
        // module is invoked.
        DraftSync draftSync = this.module.provideDraftSync(this.logDraftRepository.get(), this.featureFlags.get(), this.user.get(), this.prefs.get(), this.database.get(), this.eventBus.get(), this.onboardingStore.get(), this.loadingQueue.get());
        if (draftSync != null) {
            return draftSync;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
