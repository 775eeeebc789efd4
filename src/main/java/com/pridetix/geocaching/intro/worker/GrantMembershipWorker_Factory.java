/*
 * Factory that builds a GrantMembershipWorkerFactory around the user-profile provider it was
 * given.
 */
package com.pridetix.geocaching.intro.worker;

import com.pridetix.geocaching.intro.fetch.UserProfile;

import com.pridetix.geocaching.intro.worker.Factory;

import javax.inject.Provider;

public final class GrantMembershipWorker_Factory implements Factory<GrantMembershipWorkerFactory> {
    private final Provider<UserProfile> userProvider;

    public GrantMembershipWorker_Factory(Provider<UserProfile> userProvider) {
        this.userProvider = userProvider;
    }

    public static Factory<GrantMembershipWorkerFactory> create(Provider<UserProfile> userProvider) {
        return new GrantMembershipWorker_Factory(userProvider);
    }

    @Override
    public GrantMembershipWorkerFactory get() {
        // Passes the provider itself, not a resolved profile, so a profile is fetched only when a
        // worker is created; each get call returns a new factory.
        return new GrantMembershipWorkerFactory(this.userProvider);
    }
}
