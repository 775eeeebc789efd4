/*
 * Builds a DiscountViewModel from a UserProfile. get() asks the stored a_2 for a profile on every
 * call and hands it to the static newInstance, which callers already holding a profile can use
 * directly.
 */
package com.pridetix.geocaching.intro.premium.discounts;

import com.pridetix.geocaching.intro.model.UserProfile;

import z6.a_2;

public final class DiscountsViewModelFactory implements a_2<DiscountViewModel> {
    private final a_2<UserProfile> userProvider;

    public DiscountsViewModelFactory(a_2<UserProfile> factory) {
        this.userProvider = factory;
    }

    public static DiscountsViewModelFactory create(a_2<UserProfile> factory) {
        return new DiscountsViewModelFactory(factory);
    }

    public static DiscountViewModel newInstance(UserProfile userProfile) {
        return new DiscountViewModel(userProfile);
    }

    @Override
    public DiscountViewModel get() {
        // No instance is cached, so each call yields a new view model built on whatever profile
        // the a_2 returns at that moment.
        return newInstance(userProvider.get());
    }
}
