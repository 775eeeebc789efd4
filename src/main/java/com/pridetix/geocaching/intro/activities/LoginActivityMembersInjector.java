/*
 * Injects into a LoginActivity only the two fields that every injector in this package sets: the
 * SouvenirCustomNotification and the SouvenirRepository.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class LoginActivityMembersInjector implements MembersInjector<LoginActivity> {
    /**
     * Neither provider is called at construction; they are only stored here.
     */
    private final Provider<SouvenirCustomNotification> appPreferences;
    private final Provider<SouvenirRepository> analyticsTracker;

    public LoginActivityMembersInjector(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker) {

        this.appPreferences = appPreferences;
        this.analyticsTracker = analyticsTracker;
    }

    @Override
    public void injectMembers(LoginActivity target) {
        // Null targets are rejected with NullPointerException. Otherwise both providers are read
        // once and their values assigned.
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            target.souvenirNotifier = this.appPreferences.get();
            target.tracker = this.analyticsTracker.get();
        }
    }

    /**
     * Factory matching the constructor argument for argument. It resolves nothing until
     * injectMembers is called.
     */
    public static MembersInjector<LoginActivity> create(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker) {
        return new LoginActivityMembersInjector(appPreferences, analyticsTracker);
    }
}
