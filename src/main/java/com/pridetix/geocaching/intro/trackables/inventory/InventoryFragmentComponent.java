/*
 * Declares the injection component for the trackable inventory fragment and a helper that builds
 * its presenter. PresenterProvider keeps the cache code, user code and inventory mode set at
 * construction. createPresenter joins them with the services it is given into a new
 * TrackableInventoryPresenterImpl on every call. inject supplies a TrackableInventoryFragment's
 * dependencies.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.network.legacy.TrackableApi;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.util.FeatureFlags;

public interface InventoryFragmentComponent {

    public static class PresenterProvider {
        private final String cacheCode;
        private final InventoryMode inventoryMode;
        private final String userCode;

        /**
         * The constructor takes the user code before the mode, while createPresenter passes cache
         * code, user code, then mode, so keep both orders in step when editing.
         */
        public PresenterProvider(String cacheCode, String userCode, InventoryMode inventoryMode) {
            this.cacheCode = cacheCode;
            this.userCode = userCode;
            this.inventoryMode = inventoryMode;
        }

        public TrackableInventoryPresenter createPresenter(UserProfile userProfile, GeocacheDatabase geocacheDatabase, TrackableApi trackableApi, OnboardingStore onboardingStore, FeatureFlags featureFlags) {
            return new TrackableInventoryPresenterImpl(this.cacheCode, this.userCode, this.inventoryMode, userProfile, geocacheDatabase, trackableApi, onboardingStore, featureFlags);
        }
    }

    void inject(TrackableInventoryFragment trackableInventoryFragment);
}
