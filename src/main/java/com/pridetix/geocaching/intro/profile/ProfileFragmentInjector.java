/*
 * Writes a ProfileFragment's factory and analyticsRepo fields directly; each method overwrites its
 * field without checks, and the two may be called in any order.
 */
package com.pridetix.geocaching.intro.profile;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;

public final class ProfileFragmentInjector {
    public static void injectViewModelFactory(ProfileFragment profileFragment, ProfileViewModel.Factory profileViewModelFactory) {
        profileFragment.factory = profileViewModelFactory;
    }

    public static void injectAnalyticsRepo(ProfileFragment profileFragment, AnalyticsRepo analyticsRepo) {
        profileFragment.analyticsRepo = analyticsRepo;
    }
}
