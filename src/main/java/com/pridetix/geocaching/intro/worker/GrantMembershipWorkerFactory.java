/*
 * Creates GrantMembershipWorker instances for WorkManager. It asks the provider for a user profile
 * once per worker rather than caching one, so each worker receives whatever profile the provider
 * returns at creation time.
 */
package com.pridetix.geocaching.intro.worker;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.pridetix.geocaching.intro.fetch.UserProfile;

import javax.inject.Provider;

public final class GrantMembershipWorkerFactory implements GrantMembershipWorker.Factory {
    private final Provider<UserProfile> userProvider;

    public GrantMembershipWorkerFactory(Provider<UserProfile> userProvider) {
        this.userProvider = userProvider;
    }

    @Override
    public ListenableWorker createWorker(Context context, WorkerParameters parameters) {
        return new GrantMembershipWorker(context, parameters, this.userProvider.get());
    }
}
