/*
 * Static helpers that write an analytics repository and a view model factory straight into a
 * SouvenirsListFragment's fields, so those fields must be reachable from this package; each call
 * overwrites any earlier value.
 */
package com.pridetix.geocaching.intro.profile.souvenirs;

import androidx.lifecycle.ViewModelProvider;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;

public final class SouvenirsListFragmentMembersInjector {
    public static void injectAnalyticsRepo(SouvenirsListFragment instance, AnalyticsRepo analyticsRepo) {
        instance.analyticsRepo = analyticsRepo;
    }

    public static void injectViewModelFactory(SouvenirsListFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.vmFactory = viewModelFactory;
    }
}
