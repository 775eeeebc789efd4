/*
 * Builds a NewProfileViewModel from a UserProfile. get() asks the stored a_2 for a profile on
 * every call and hands it to the static newInstance, which callers already holding a profile can
 * use directly.
 */
package com.pridetix.geocaching.intro.profile;

import com.pridetix.geocaching.intro.model.UserProfile;

import z6.a_2;

public final class NewProfileViewModelFactory implements a_2<NewProfileViewModel> {
    private final a_2<UserProfile> userProvider;

    public NewProfileViewModelFactory(a_2<UserProfile> factory) {
        this.userProvider = factory;
    }

    public static NewProfileViewModelFactory create(a_2<UserProfile> factory) {
        return new NewProfileViewModelFactory(factory);
    }

    public static NewProfileViewModel newInstance(UserProfile userProfile) {
        return new NewProfileViewModel(userProfile);
    }

    @Override
    public NewProfileViewModel get() {
        // Nothing is cached, so each call returns a fresh view model.
        return newInstance(userProvider.get());
    }
}
