/*
 * Declares injection into the geocache logs fragment and a module that holds a geocache code and
 * type. Each providePresenter call combines those two values with five services into a new logs
 * presenter.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.contract.GeocacheLogsPresenter;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.fragments.GeocacheLogsFragment;
import com.pridetix.geocaching.intro.network.GeocacheApi;
import com.pridetix.geocaching.intro.presenters.GeocacheLogsPresenterImpl;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.util.FeatureFlags;

public interface GeocacheLogsComponent {
    void inject(GeocacheLogsFragment fragment);

    public static class GeocacheLogsModule {
        /**
         * The code and type are fixed at construction and never checked for null, so a null value
         * flows straight into every presenter.
         */
        private final String geocacheCode;
        private final LegacyGeocache.GeocacheType geocacheType;

        public GeocacheLogsModule(String geocacheCode, LegacyGeocache.GeocacheType geocacheType) {
            this.geocacheCode = geocacheCode;
            this.geocacheType = geocacheType;
        }

        /**
         * Returns a new GeocacheLogsPresenterImpl on each call, so the result can never be null.
         * The module's two fields go first, then the services in parameter order.
         */
        public GeocacheLogsPresenter providePresenter(GeocacheDatabase database, GeocacheApi api, UserProfile userProfile,
                                               FeatureFlags featureFlags, OnboardingStore onboardingStore) {
            return new GeocacheLogsPresenterImpl(geocacheCode, geocacheType, database, api, userProfile, featureFlags,
                    onboardingStore);
        }
    }
}
