/*
 * Supplies HideCacheViewModel instances. create keeps five providers, and every get() reads them
 * in the order repo, legacy geocache repo, user profile, analytics, context. The results go to
 * newInstance, which calls the constructor in that same order. Nothing is cached, so each get()
 * yields a new view model.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache;

import android.content.Context;

import bg.h_2;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo;
import com.pridetix.geocaching.intro.model.UserProfile;

public final class HideCacheViewModelFactory implements bg.d_2<HideCacheViewModel> {
private final h_2<AnalyticsRepo> analyticsRepoProvider;
private final h_2<Context> contextProvider;
private final h_2<LegacyGeocacheRepo> legacyGeocacheRepoProvider;
private final h_2<HideCacheRepo> repoProvider;
private final h_2<UserProfile> userProvider;

    /**
     * Fields are declared in a different order from the parameters and are assigned by position.
     * Every provider has a distinct type argument, so a swapped argument in a call to create fails
     * to compile instead of wiring the wrong dependency.
     */
    private HideCacheViewModelFactory(h_2<HideCacheRepo> provider, h_2<LegacyGeocacheRepo> provider2, h_2<UserProfile> provider3, h_2<AnalyticsRepo> provider4, h_2<Context> provider5) {
        this.repoProvider = provider;
        this.legacyGeocacheRepoProvider = provider2;
        this.userProvider = provider3;
        this.analyticsRepoProvider = provider4;
        this.contextProvider = provider5;
    }

    public static HideCacheViewModelFactory create(h_2<HideCacheRepo> provider, h_2<LegacyGeocacheRepo> provider2, h_2<UserProfile> provider3, h_2<AnalyticsRepo> provider4, h_2<Context> provider5) {
        return new HideCacheViewModelFactory(provider, provider2, provider3, provider4, provider5);
    }

    public static HideCacheViewModel newInstance(HideCacheRepo hideCacheRepo, LegacyGeocacheRepo legacyGeocacheRepo, UserProfile userProfile, AnalyticsRepo analyticsRepo, Context context) {
        return new HideCacheViewModel(hideCacheRepo, legacyGeocacheRepo, userProfile, analyticsRepo, context);
    }

    @Override
    public HideCacheViewModel get() {
        return newInstance(this.repoProvider.get(), this.legacyGeocacheRepoProvider.get(), this.userProvider.get(), this.analyticsRepoProvider.get(), this.contextProvider.get());
    }
}
