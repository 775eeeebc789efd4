/*
 * Static setters that write a user profile and a view-model factory into a ProfileChildFragment's
 * fields; the two calls are independent.
 */
package com.pridetix.geocaching.intro.base;

import androidx.lifecycle.ViewModelProvider;

import com.pridetix.geocaching.intro.model.UserProfile;

public final class ProfileChildFragmentInjector {

    public static void setProfile(ProfileChildFragment instance, UserProfile profile){
        instance.user = profile;
    }

    public static void setViewModelFactory(ProfileChildFragment instance, ViewModelProvider.Factory viewModelFactory){
        instance.viewModelFactory = viewModelFactory;
    }
}
