/*
 * Dagger subcomponent whose module, PresenterFactory, is built with a user code, geocache code and
 * mode, and provides a TrackableInventoryPresenter from those values plus the injected profile,
 * database helper, trackable service, onboarding flags store and network monitor. The interface
 * also declares showTrackables, taking an InventoryFragment.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

import com.pridetix.geocaching.intro.api.service.TrackableService;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.util.NetworkMonitor;

import app.database.GeocacheDatabaseHelper;
import app.database.OnboardingFlagsStore;
import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;

@Subcomponent(modules = TrackableInventoryView.PresenterFactory.class)
public interface TrackableInventoryView {

    void showTrackables(InventoryFragment inventoryFragment);

    @Module
    class PresenterFactory {

        private final String userCode;
        private final String geocacheCode;
        private final TrackableInventoryMvp.InventoryMode mode;

        public PresenterFactory(String userCode, String geocacheCode, TrackableInventoryMvp.InventoryMode mode) {
            this.userCode = userCode;
            this.geocacheCode = geocacheCode;
            this.mode = mode;
        }

        /**
         * Builds a new presenter on every call, passing the constructor's three values first and
         * the injected dependencies after them.
         */
        @Provides
        public InventoryPresenter createPresenter(CurrentUser profile, GeocacheDatabaseHelper geocacheDatabaseHelper
                , TrackableService trackableService, OnboardingFlagsStore onboardingFlagsStore, NetworkMonitor networkMonitor) {
            return new TrackableInventoryPresenter(userCode, geocacheCode, mode, profile, geocacheDatabaseHelper,
                    trackableService, onboardingFlagsStore, networkMonitor);
        }

    }
}
