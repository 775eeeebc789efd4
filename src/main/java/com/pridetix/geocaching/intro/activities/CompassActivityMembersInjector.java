/*
 * Gives a CompassActivity its five dependencies by calling get once on each stored provider and
 * writing the results into its fields. Provider fields and activity fields are paired by type, not
 * by name. The LocationMonitor goes to locationProvider, the ProximityMonitor to analyticsTracker,
 * and the AccountRepository to accountManager.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.compass.ProximityMonitor;
import com.pridetix.geocaching.intro.fetch.AccountRepository;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CompassActivityMembersInjector implements MembersInjector<CompassActivity> {
    private final Provider<SouvenirCustomNotification> appPreferences;
    private final Provider<SouvenirRepository> analyticsTracker;
    /**
     * The three providers below are held under names that differ from the target fields they fill.
     * Follow the assignments in injectMembers when changing one.
     */
    private final Provider<LocationMonitor> compassSensor;
    private final Provider<ProximityMonitor> locationSensor;
    private final Provider<AccountRepository> locationProvider;

    public CompassActivityMembersInjector(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<LocationMonitor> compassSensor, Provider<ProximityMonitor> locationSensor, Provider<AccountRepository> locationProvider) {
        this.appPreferences = appPreferences;
        this.analyticsTracker = analyticsTracker;
        this.compassSensor = compassSensor;
        this.locationSensor = locationSensor;
        this.locationProvider = locationProvider;
    }

    @Override
    public void injectMembers(CompassActivity target) {
        // Rejects a null activity before any provider is read.
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            target.souvenirNotifier = this.appPreferences.get();
            target.tracker = this.analyticsTracker.get();
            // Each provider is read once per injectMembers call, so injecting two activities asks
            // every provider twice.
            target.locationProvider = this.compassSensor.get();
            target.analyticsTracker = this.locationSensor.get();
            target.accountManager = this.locationProvider.get();
        }
    }

    public static MembersInjector<CompassActivity> create(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<LocationMonitor> compassSensor, Provider<ProximityMonitor> locationSensor, Provider<AccountRepository> locationProvider) {
        return new CompassActivityMembersInjector(appPreferences, analyticsTracker, compassSensor, locationSensor, locationProvider);
    }
}
