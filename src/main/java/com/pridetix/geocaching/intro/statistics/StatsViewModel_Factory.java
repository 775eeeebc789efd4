/*
 * Builds StatsViewModel instances from a UserProfile, either per get call through the stored
 * provider or directly through the static newInstance.
 */
package com.pridetix.geocaching.intro.statistics;

import com.pridetix.geocaching.intro.model.UserProfile;

import javax.inject.Provider;

public final class StatsViewModel_Factory implements Provider<StatsViewModel> {
    @Override
    public StatsViewModel get() {
        // Each get makes a new view model with the profile the provider returns at that moment.
        return newInstance(modelProvider.get());
    }

    public static StatsViewModel_Factory create(Provider<UserProfile> modelProvider) {
        return new StatsViewModel_Factory(modelProvider);
    }

    private final Provider<UserProfile> modelProvider;

    public StatsViewModel_Factory(Provider<UserProfile> modelProvider) {
        this.modelProvider = modelProvider;
    }

    public static StatsViewModel newInstance(UserProfile model) {
        return new StatsViewModel(model);
    }
}
