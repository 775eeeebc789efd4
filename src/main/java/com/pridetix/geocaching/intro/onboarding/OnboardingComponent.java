/*
 * Declares an injection entry point for OnboardingMapActivity and a module whose one method builds
 * the onboarding map presenter from eight collaborators. The module method receives each
 * dependency already resolved. It passes them straight to a new OnboardingMapPresenter and returns
 * it typed as OnboardingMapContractPresenter, so callers depend only on that contract.
 */
package com.pridetix.geocaching.intro.onboarding;

import com.pridetix.geocaching.intro.analytics.bigquery.BigQueryUtil;
import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.fetch.GeocacheNavigator;
import com.pridetix.geocaching.intro.fetch.SuggestionFlowState;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.util.FeatureFlags;

public interface OnboardingComponent {
    void inject(OnboardingMapActivity onboardingMapActivity);

    class OnboardingModule {
        public OnboardingMapContractPresenter provideOnboardingPresenter(GeocacheDatabase accountManager,
                                                                         SuggestionFlowState geocacheStore,
                                                                         GeocacheNavigator geocacheRepository,
                                                                         LocationMonitor locationMonitor,
                                                                         UserProfile listStore,
                                                                         UserPreferences userPrefs,
                                                                         FeatureFlags networkMonitor,
                                                                         BigQueryUtil locationTracker) {
            // Arguments are passed by position, so the order here decides which collaborator lands
            // in each constructor slot; the parameter names do not.
            return new OnboardingMapPresenter(accountManager, geocacheStore, geocacheRepository, locationMonitor,
                    listStore, userPrefs, networkMonitor, locationTracker);
        }
    }
}
