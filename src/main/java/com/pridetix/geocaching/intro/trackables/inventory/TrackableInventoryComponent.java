/*
 * Declares injection into the inventory fragment, and holds a nested module whose cache code, user
 * GUID and inventory mode are fixed at construction. The module combines those values with
 * services passed in at creation time to build a TrackableInventoryPresenter, returned as an
 * InventoryPresenter.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.api.TrackableService;
import com.pridetix.geocaching.intro.storage.DatabaseHelper;
import com.pridetix.geocaching.intro.storage.OnboardingPrefs;
import com.pridetix.geocaching.intro.util.Toggleable;

public interface TrackableInventoryComponent {
    void inject(TrackableInventoryFragment trackableInventoryFragment);

    public static class PresenterModule {
        private final String cacheCode;
        private final TrackableInventoryMvp$InventoryMode mode;
        private final String userGuid;

        public PresenterModule(String cacheCode, String userGuid, TrackableInventoryMvp$InventoryMode mode) {
            this.cacheCode = cacheCode;
            this.userGuid = userGuid;
            this.mode = mode;
        }

        /**
         * Each call builds a new presenter, and every one receives the same three stored values.
         */
        public InventoryPresenter createPresenter(UserProfile user, DatabaseHelper dataStore, TrackableService trackableService, OnboardingPrefs onboarding, Toggleable networkStatus) {
            return new TrackableInventoryPresenter(this.cacheCode, this.userGuid, this.mode, user, dataStore, trackableService, onboarding, networkStatus);
        }
    }
}
