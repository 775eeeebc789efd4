/*
 * Completes a MapTypeSelectionActivity by reading three stored providers, with one get call each,
 * and writing the notifier, tracker and MapTypeSelectionPresenter into its fields.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.contract.MapTypeSelectionPresenter;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MapTypeSelectionActivityMembersInjector implements MembersInjector<MapTypeSelectionActivity> {
    private final Provider<SouvenirCustomNotification> appPreferences;
    private final Provider<SouvenirRepository> analyticsTracker;
    /**
     * Supplies the MapTypeSelectionPresenter stored in target.presenter.
     */
    private final Provider<MapTypeSelectionPresenter> mapTypeRepository;

    public MapTypeSelectionActivityMembersInjector(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<MapTypeSelectionPresenter> mapTypeRepository) {
        this.appPreferences = appPreferences;
        this.analyticsTracker = analyticsTracker;
        this.mapTypeRepository = mapTypeRepository;
    }

    @Override
    public void injectMembers(MapTypeSelectionActivity target) {
        // No dependency is created when the activity is null, because the NullPointerException is
        // thrown first.
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Assignments run in field order. A failing get leaves the later fields unassigned,
            // since nothing catches it.
            target.souvenirNotifier = this.appPreferences.get();
            target.tracker = this.analyticsTracker.get();
            target.presenter = this.mapTypeRepository.get();
        }
    }

    /**
     * Returns a new injector on each call, holding the three providers as given.
     */
    public static MembersInjector<MapTypeSelectionActivity> create(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<MapTypeSelectionPresenter> mapTypeRepository) {
        return new MapTypeSelectionActivityMembersInjector(appPreferences, analyticsTracker, mapTypeRepository);
    }
}
