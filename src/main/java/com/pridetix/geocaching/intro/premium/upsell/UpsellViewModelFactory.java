/*
 * Builds a PremiumUpsellViewModel from a UserProfile. get() asks the stored a_2 for a profile on
 * every call and passes it to the static newInstance, which also serves callers that already hold
 * a profile.
 */
package com.pridetix.geocaching.intro.premium.upsell;

import com.pridetix.geocaching.intro.model.UserProfile;

import z6.a_2;

public final class UpsellViewModelFactory implements a_2<PremiumUpsellViewModel> {
    private final a_2<UserProfile> userProvider;

    public UpsellViewModelFactory(a_2<UserProfile> factory) {
        this.userProvider = factory;
    }

    public static UpsellViewModelFactory create(a_2<UserProfile> factory) {
        return new UpsellViewModelFactory(factory);
    }

    public static PremiumUpsellViewModel newInstance(UserProfile userProfile) {
        return new PremiumUpsellViewModel(userProfile);
    }

    @Override
    public PremiumUpsellViewModel get() {
        // Nothing is cached here, so repeated calls give distinct view models.
        return newInstance(userProvider.get());
    }
}
