/*
 * Hands out CampaignWorkerFactory instances. get() passes along the stored a_2 itself rather than
 * a profile taken from it, so the profile is read only later, when each worker is created.
 */
package com.pridetix.geocaching.intro.promo;

import com.pridetix.geocaching.intro.model.UserProfile;

import z6.a_2;

public final class CampaignWorkerFactoryProvider implements a_2<CampaignWorkerFactory> {
    private final a_2<UserProfile> userProvider;

    public CampaignWorkerFactoryProvider(a_2<UserProfile> factory) {
        this.userProvider = factory;
    }

    public static CampaignWorkerFactoryProvider create(a_2<UserProfile> factory) {
        return new CampaignWorkerFactoryProvider(factory);
    }

    public static CampaignWorkerFactory newInstance(a_2<UserProfile> factory) {
        return new CampaignWorkerFactory(factory);
    }

    @Override
    public CampaignWorkerFactory get() {
        // Passing the a_2 unresolved defers the profile lookup to createWorker.
        return newInstance(userProvider);
    }
}
