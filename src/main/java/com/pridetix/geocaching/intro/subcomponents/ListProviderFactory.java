/*
 * Wraps ListModule.provideListPresenter as a Dagger Factory. The module and eight providers are
 * stored at construction. Each get() resolves every provider, hands the values to the module in
 * declaration order and null-checks the presenter it returns. No value is cached between calls, so
 * each get() builds a new ListHubPresenter through the module. The collaborators themselves are
 * only as shared or fresh as their providers make them.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.welviro.api.list.ListService;
import com.pridetix.geocaching.intro.contract.ListPresenter;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.subcomponents.ListComponent.ListModule;
import com.pridetix.geocaching.intro.services.ListDownloadService;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.util.FeatureFlags;
import q.e_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ListProviderFactory implements Factory<ListPresenter> {
    /**
     * Module instance whose provideListPresenter does the actual construction; it is called once
     * per get().
     */
    private final ListModule module;
    private final Provider<GeocacheDatabase> accountManager;
    private final Provider<ListService> listService;
    private final Provider<UserProfile> listStore;
    private final Provider<FeatureFlags> networkMonitor;
    /**
     * Provider for the e_2<ListDownloadProgressEvent> dependency. Its type must match the module
     * parameter exactly, generics included, for the binding to line up.
     */
    private final Provider<e_2<ListDownloadService.ListDownloadProgressEvent>> listDownloads;
    private final Provider<GeocacheCollectionProvider> listSyncer;
    private final Provider<UserPreferences> userPrefs;
    private final Provider<OnboardingStore> analytics;

    public ListProviderFactory(ListModule module,
                                                          Provider<GeocacheDatabase> accountManager,
                                                          Provider<ListService> listService,
                                                          Provider<UserProfile> listStore,
                                                          Provider<FeatureFlags> networkMonitor,
                                                          Provider<e_2<ListDownloadService.ListDownloadProgressEvent>> listDownloads,
                                                          Provider<GeocacheCollectionProvider> listSyncer,
                                                          Provider<UserPreferences> userPrefs,
                                                          Provider<OnboardingStore> analytics) {
        this.module = module;
        this.accountManager = accountManager;
        this.listService = listService;
        this.listStore = listStore;
        this.networkMonitor = networkMonitor;
        this.listDownloads = listDownloads;
        this.listSyncer = listSyncer;
        this.userPrefs = userPrefs;
        this.analytics = analytics;
    }

    /**
     * Static creator that forwards to the constructor. No provider is resolved until get() is
     * called, so creating the factory triggers nothing in the dependencies.
     */
    public static Factory<ListPresenter> create(
            ListModule module,
            Provider<GeocacheDatabase> accountManager,
            Provider<ListService> listService,
            Provider<UserProfile> listStore,
            Provider<FeatureFlags> networkMonitor,
            Provider<e_2<ListDownloadService.ListDownloadProgressEvent>> listDownloads,
            Provider<GeocacheCollectionProvider> listSyncer,
            Provider<UserPreferences> userPrefs,
            Provider<OnboardingStore> analytics) {
        return new ListProviderFactory(
                module,
                accountManager,
                listService,
                listStore,
                networkMonitor,
                listDownloads,
                listSyncer,
                userPrefs,
                analytics);
    }

    @Override
    public ListPresenter get() {
        // Providers are resolved left to right in argument order. If one throws, the ones before
        // it have already run and no presenter is built.
        ListPresenter result =
                module.provideListPresenter(
                        accountManager.get(),
                        listService.get(),
                        listStore.get(),
                        networkMonitor.get(),
                        listDownloads.get(),
                        listSyncer.get(),
                        userPrefs.get(),
                        analytics.get());
        // A null presenter throws a NullPointerException with this message instead of being
        // returned.
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
