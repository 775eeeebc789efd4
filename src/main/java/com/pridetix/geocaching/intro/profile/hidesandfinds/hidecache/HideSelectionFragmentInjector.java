/*
 * Writes the given AnalyticsRepo straight into a HideSelectionFragment's analyticsRepo field,
 * overwriting any earlier value without checks.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;

public final class HideSelectionFragmentInjector {
    public static void injectAnalyticsRepo(HideSelectionFragment hideSelectionFragment, AnalyticsRepo analyticsRepo) {
        hideSelectionFragment.analyticsRepo = analyticsRepo;
    }
}
