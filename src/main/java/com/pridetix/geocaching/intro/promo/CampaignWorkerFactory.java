/*
 * Creates a CampaignWorker each time createWorker is called, passing on the given Context and
 * WorkerParameters plus a UserProfile read from the stored a_2 at that moment. Each worker
 * therefore sees the profile that is current when it is built.
 */
package com.pridetix.geocaching.intro.promo;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.pridetix.geocaching.intro.injection.WorkerFactory;
import com.pridetix.geocaching.intro.model.UserProfile;

import z6.a_2;

public final class CampaignWorkerFactory implements WorkerFactory {
    private final a_2<UserProfile> userProvider;

    public CampaignWorkerFactory(a_2<UserProfile> factory) {
        this.userProvider = factory;
    }

    @Override
    public ListenableWorker createWorker(Context context, WorkerParameters workerParameters) {
        return new CampaignWorker(context, workerParameters, userProvider.get());
    }
}
