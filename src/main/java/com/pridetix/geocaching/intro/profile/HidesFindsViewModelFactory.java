/*
 * Builds a HidesFindsViewModel from a UserProfile. get() asks the stored a_2 for a profile on
 * every call and hands it to the static newInstance, which callers already holding a profile can
 * use directly.
 */
package com.pridetix.geocaching.intro.profile;

import com.pridetix.geocaching.intro.model.UserProfile;

import z6.a_2;

public final class HidesFindsViewModelFactory implements a_2<HidesFindsViewModel> {
    private final a_2<UserProfile> userProvider;

    public HidesFindsViewModelFactory(a_2<UserProfile> factory) {
        this.userProvider = factory;
    }

    public static HidesFindsViewModelFactory create(a_2<UserProfile> factory) {
        return new HidesFindsViewModelFactory(factory);
    }

    public static HidesFindsViewModel newInstance(UserProfile userProfile) {
        return new HidesFindsViewModel(userProfile);
    }

    @Override
    public HidesFindsViewModel get() {
        // No instance is kept, so each call returns a fresh view model.
        return newInstance(userProvider.get());
    }
}
