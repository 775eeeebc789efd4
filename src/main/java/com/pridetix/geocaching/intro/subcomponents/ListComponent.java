/*
 * Declares the injection entry point for ListHubFragment and a module that assembles its
 * ListPresenter. The module method receives eight dependencies, including an e_2 parameterised
 * with ListDownloadService.ListDownloadProgressEvent. It passes them positionally to a new
 * ListHubPresenter, which it returns typed as the ListPresenter interface.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.welviro.api.list.ListService;
import com.pridetix.geocaching.intro.contract.ListPresenter;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.fragments.ListHubFragment;
import com.pridetix.geocaching.intro.presenters.ListHubPresenter;
import com.pridetix.geocaching.intro.services.ListDownloadService;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.util.FeatureFlags;
import q.e_2;

public interface ListComponent {
    void inject(ListHubFragment listHubFragment);

    class ListModule {
        public ListPresenter provideListPresenter(GeocacheDatabase accountManager, ListService listService,
                                           UserProfile listStore, FeatureFlags networkMonitor,
                                           e_2<ListDownloadService.ListDownloadProgressEvent> listDownloads,
                                           GeocacheCollectionProvider listSyncer, UserPreferences userPrefs,
                                           OnboardingStore analytics) {
            // The constructor takes its arguments by position, so keeping this order aligned with
            // ListHubPresenter's parameters is what routes each dependency to the right slot.
            return new ListHubPresenter(accountManager, listService, listStore,
                    networkMonitor, listDownloads, listSyncer, userPrefs, analytics);
        }
    }
}
