/*
 * Builds a CurrentUserProfileViewModel from a UserProfile, an Otto Bus and an Android Context,
 * each drawn from its own a_2 kept since construction. get() fetches all three and passes them to
 * the static newInstance, which callers holding the objects can call themselves.
 */
package com.pridetix.geocaching.intro.profile;

import android.content.Context;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.squareup.otto.Bus;

import z6.a_2;

public final class CurrentUserProfileViewModelFactory implements a_2<CurrentUserProfileViewModel> {
    private final a_2<UserProfile> userProvider;
    private final a_2<Bus> ottoBusProvider;
    private final a_2<Context> contextProvider;

    public CurrentUserProfileViewModelFactory(a_2<UserProfile> factory, a_2<Bus> factory2, a_2<Context> factory3) {
        this.userProvider = factory;
        this.ottoBusProvider = factory2;
        this.contextProvider = factory3;
    }

    public static CurrentUserProfileViewModelFactory create(a_2<UserProfile> factory, a_2<Bus> factory2, a_2<Context> factory3) {
        return new CurrentUserProfileViewModelFactory(factory, factory2, factory3);
    }

    public static CurrentUserProfileViewModel newInstance(UserProfile userProfile, Bus bus, Context context) {
        return new CurrentUserProfileViewModel(userProfile, bus, context);
    }

    @Override
    public CurrentUserProfileViewModel get() {
        // The three a_2 are asked once per call, in argument order, so every new view model gets
        // the values they return at that moment.
        return newInstance(userProvider.get(), ottoBusProvider.get(), contextProvider.get());
    }
}
