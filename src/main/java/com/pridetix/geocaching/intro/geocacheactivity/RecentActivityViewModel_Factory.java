/*
 * Dagger factory for RecentActivityViewModel. get reads the profile repo and user profile
 * providers on every call and passes them to the static provide method, which constructs a new
 * view model each time.
 */
package com.pridetix.geocaching.intro.geocacheactivity;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.profile.ProfileRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecentActivityViewModel_Factory implements Factory<RecentActivityViewModel> {
    private final Provider<ProfileRepo> profileRepoProvider;
    private final Provider<UserProfile> modelProvider;

    private RecentActivityViewModel_Factory(Provider<ProfileRepo> profileRepoProvider, Provider<UserProfile> modelProvider) {
        this.profileRepoProvider = profileRepoProvider;
        this.modelProvider = modelProvider;
    }

    public static RecentActivityViewModel_Factory create(Provider<ProfileRepo> profileRepoProvider, Provider<UserProfile> modelProvider) {
        return new RecentActivityViewModel_Factory(profileRepoProvider, modelProvider);
    }

    /**
     * Works without providers. The argument order, repo then user profile, must match the view
     * model constructor.
     */
    public static RecentActivityViewModel provideRecentActivityViewModel(ProfileRepo profileRepo, UserProfile userProfile) {
        return new RecentActivityViewModel(profileRepo, userProfile);
    }

    @Override
    public RecentActivityViewModel get() {
        // Nothing is cached, so two get calls give two distinct view models.
        return provideRecentActivityViewModel(this.profileRepoProvider.get(), this.modelProvider.get());
    }
}
