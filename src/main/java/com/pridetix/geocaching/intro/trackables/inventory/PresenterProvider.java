/*
 * Supplies the inventory presenter by handing construction to the component's presenter module. It
 * rejects a null result before returning the presenter.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.api.TrackableService;
import com.pridetix.geocaching.intro.storage.DatabaseHelper;
import com.pridetix.geocaching.intro.storage.OnboardingPrefs;
import com.pridetix.geocaching.intro.util.Toggleable;

import dagger.internal.Preconditions;

public final class PresenterProvider implements g.a.a {
    public static InventoryPresenter providePresenter(TrackableInventoryComponent.PresenterModule presenterModule, UserProfile userProfile, DatabaseHelper databaseHelper, TrackableService trackableService, OnboardingPrefs onboardingPrefs, Toggleable toggleable) {
        InventoryPresenter object = presenterModule.createPresenter(userProfile, databaseHelper, trackableService, onboardingPrefs, toggleable);
        // If the module returns null, Dagger's check throws a NullPointerException with this
        // message, so callers never receive a null presenter.
        Preconditions.checkNotNull(object, "Cannot return null from a non-@Nullable @Provides method");
        return object;
    }
}
