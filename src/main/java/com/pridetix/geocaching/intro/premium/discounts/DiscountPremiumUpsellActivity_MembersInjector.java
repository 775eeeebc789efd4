/*
 * Injects a DiscountPremiumUpsellActivity by handing its two providers to the shared
 * Activity_MembersInjector helpers. A null activity throws NullPointerException before anything is
 * injected.
 */
package com.pridetix.geocaching.intro.premium.discounts;

import com.pridetix.geocaching.intro.activities.Activity_MembersInjector;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DiscountPremiumUpsellActivity_MembersInjector implements MembersInjector<DiscountPremiumUpsellActivity> {
    /**
     * Supplies SouvenirCustomNotification instances and is passed to injectSouvenirManager.
     */
    private final Provider<SouvenirCustomNotification> souvenirManager;
    /**
     * Supplies SouvenirRepository instances and is passed to injectUserManager.
     */
    private final Provider<SouvenirRepository> premiumManager;

    public DiscountPremiumUpsellActivity_MembersInjector(Provider<SouvenirCustomNotification> souvenirManagerProvider, Provider<SouvenirRepository> premiumManagerProvider) {
        this.souvenirManager = souvenirManagerProvider;
        this.premiumManager = premiumManagerProvider;
    }

    public static MembersInjector<DiscountPremiumUpsellActivity> create(Provider<SouvenirCustomNotification> souvenirManagerProvider, Provider<SouvenirRepository> premiumManagerProvider) {
        return new DiscountPremiumUpsellActivity_MembersInjector(souvenirManagerProvider, premiumManagerProvider);
    }

    @Override
    public void injectMembers(DiscountPremiumUpsellActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The providers themselves are handed over rather than values taken from them, and the
            // souvenir helper runs before the user helper.
            Activity_MembersInjector.injectSouvenirManager(instance, this.souvenirManager);
            Activity_MembersInjector.injectUserManager(instance, this.premiumManager);
        }
    }
}
