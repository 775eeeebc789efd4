/*
 * Declares injection into DraftLogsFragment and a module whose provideDraftSync method takes eight
 * dependencies and constructs a DraftSyncer, returned as the DraftSync interface. The module holds
 * no state of its own. Everything it passes on arrives as a parameter, so the object graph decides
 * which repository, preferences, database and queue instances the syncer receives.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.drafts.DraftLogsFragment;
import com.pridetix.geocaching.intro.drafts.DraftSync;
import com.pridetix.geocaching.intro.drafts.DraftSyncService;
import com.pridetix.geocaching.intro.drafts.DraftSyncer;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.LogDraftRepository;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.util.FeatureFlags;

public interface DraftSyncComponent {
    void inject(DraftLogsFragment fragment);

    public class DraftSyncModule {
        public DraftSync provideDraftSync(LogDraftRepository logDraftRepository,
                                          FeatureFlags featureFlags,
                                          UserProfile user,
                                          UserPreferences prefs,
                                          GeocacheDatabase database,
                                          g.f.a.b eventBus,
                                          OnboardingStore onboardingStore,
                                          q.e_2<DraftSyncService.LoadingState> loadingQueue) {
            // Arguments go to the DraftSyncer constructor in the order they are declared here, and
            // a new syncer is built on every call.
            return new DraftSyncer(logDraftRepository,
                    featureFlags,
                    user,
                    prefs,
                    database,
                    eventBus,
                    onboardingStore,
                    loadingQueue);
        }
    }
}
