/*
 * Injects a CacheTypeOnboardingActivity with its notifier, tracker and presenter by reading three
 * stored providers in turn and assigning each result to a field of the activity.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CacheTypeOnboardingActivityMembersInjector implements MembersInjector<CacheTypeOnboardingActivity> {
    private final Provider<SouvenirCustomNotification> appPreferences;
    private final Provider<SouvenirRepository> analyticsTracker;
    /**
     * Supplies an OnboardingStore, which injectMembers assigns to the activity's presenter field,
     * so that field's declared type must accept an OnboardingStore.
     */
    private final Provider<OnboardingStore> cacheTypeRepository;

    public CacheTypeOnboardingActivityMembersInjector(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<OnboardingStore> cacheTypeRepository) {
        this.appPreferences = appPreferences;
        this.analyticsTracker = analyticsTracker;
        this.cacheTypeRepository = cacheTypeRepository;
    }

    @Override
    public void injectMembers(CacheTypeOnboardingActivity target) {
        // A null activity raises NullPointerException and no provider is read.
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            target.souvenirNotifier = this.appPreferences.get();
            target.tracker = this.analyticsTracker.get();
            // Assigned last. If an earlier provider's get throws, this field stays unset, because
            // nothing here catches the failure.
            target.presenter = this.cacheTypeRepository.get();
        }
    }

    public static MembersInjector<CacheTypeOnboardingActivity> create(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<OnboardingStore> cacheTypeRepository) {
        return new CacheTypeOnboardingActivityMembersInjector(appPreferences, analyticsTracker, cacheTypeRepository);
    }
}
