/*
 * Display callbacks for a geotour's geocache list: loading, retry and empty states, plus opening
 * one geocache's details by code, type and onboarding flags store.
 */
package com.pridetix.geocaching.intro.geotours;

import com.pridetix.geocaching.intro.geocache.model.CacheType;

import app.database.OnboardingFlagsStore;

public interface GeotourGeocachesView {
    void showGeocacheDetails(String gcCode, CacheType type, OnboardingFlagsStore preferences);

    void showRetry();

    void hideLoading();

    void showEmptyState();

    void showLoading();
}
