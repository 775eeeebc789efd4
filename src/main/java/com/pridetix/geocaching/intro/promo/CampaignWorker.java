/*
 * Runs a background campaign sync for one user through WorkManager, and its companion builds and
 * schedules that job. The repository and user are handed in through the constructor, and doWork
 * passes both to syncCampaigns. Callers go through Companion.enqueue, which builds the request and
 * submits it under a fixed unique name.
 */
package com.pridetix.geocaching.intro.promo;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.CoroutineWorker;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkerParameters;

import campaigns.CampaignRepository;

import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.campaigns.CampaignRepositoryKt;
import com.pridetix.geocaching.intro.model.User;
import com.pridetix.geocaching.intro.util.WorkerUtilKt;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.q_2;

public final class CampaignWorker extends CoroutineWorker {
    public static final Companion Companion = new Companion();
    private final Context appContext;
    private final WorkerParameters params;
    private final CampaignRepository campaignRepository;
    private final User user;

    public CampaignWorker(Context appContext, WorkerParameters params, CampaignRepository campaignRepository, User user) {
        super(appContext, params);
        this.appContext = appContext;
        this.params = params;
        this.campaignRepository = campaignRepository;
        this.user = user;
    }

    @Override
    public Object doWork(Continuation<? super ListenableWorker.Result> continuation) {
        // Called from Java, a suspending function may return a suspension marker instead of a
        // Result; the worker's outcome then arrives later through the continuation.
        return CampaignRepositoryKt.syncCampaigns(campaignRepository, user, continuation);
    }

    public static final class Companion {
        private Companion() {
        }

        private OneTimeWorkRequest buildWorkRequest() {
            return new OneTimeWorkRequest.Builder(CampaignWorker.class)
                    .setConstraints(WorkerUtilKt.getDefaultConstraints())
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 30L, TimeUnit.SECONDS)
                    .build();
        }

        // Enqueues the sync as unique work; a request already pending is kept.
        public q_2 enqueue() {
            // The name "CampaignWorker" is the unique-work key, so every call shares one slot. The
            // application instance supplies the context, so callers need not pass one.
            return WorkerUtilKt.enqueue(
                    GeoApplication.Companion.getInstance(),
                    "CampaignWorker",
                    ExistingWorkPolicy.KEEP,
                    buildWorkRequest());
        }
    }
}
