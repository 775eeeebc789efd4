/*
 * Runs a membership grant as WorkManager background work. The companion builds a one-time request
 * that carries the purchase token, SKU and order ID as input data, with default constraints and a
 * linear 30-second backoff. It enqueues the request under one unique name with APPEND, so grants
 * queue behind each other rather than replacing one another. When the worker runs, doWork reads
 * the three strings back and passes them, with the injected user profile, to the billing
 * repository's entitleUser default implementation, whose result becomes the work result.
 */
package com.pridetix.geocaching.intro.worker;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.CoroutineWorker;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkerParameters;

import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.billing.BillingRepository;
import com.pridetix.geocaching.intro.di.ChildWorkerFactory;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.util.WorkerUtilKt;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.Job;

public final class GrantMembershipWorker extends CoroutineWorker implements BillingRepository {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Supplied by the factory at construction, not through input data.
     */
    private final UserProfile user;

    public interface Factory extends ChildWorkerFactory {
    }

    public GrantMembershipWorker(Context appContext, WorkerParameters params, UserProfile user) {
        super(appContext, params);
        this.user = user;
    }

    public Object doWorkFor(UserProfile user, String purchaseToken, String sku, String orderId, Continuation<? super ListenableWorker.Result> continuation) {
        return BillingRepository.DefaultImpls.entitleUser(this, user, purchaseToken, sku, orderId, continuation);
    }

    @Override
    public Object doWork(Continuation<? super ListenableWorker.Result> continuation) {
        // These keys must match the ones written in buildRequest; a missing key makes getString
        // return null.
        return doWorkFor(this.user, getInputData().getString("PurchaseToken"), getInputData().getString("SKU"), getInputData().getString("OrderID"), continuation);
    }

    public static final class Companion {
        private Companion() {
        }

        public final Job enqueueGrant(String purchaseToken, String sku, String orderId) {
            return WorkerUtilKt.enqueueUniqueWork(GeoApplication.Companion.getInstance(), "GrantMembershipWorker", ExistingWorkPolicy.APPEND, buildRequest(purchaseToken, sku, orderId));
        }

        private final OneTimeWorkRequest buildRequest(String purchaseToken, String sku, String orderId) {
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(GrantMembershipWorker.class)
                    .setConstraints(WorkerUtilKt.getDefaultWorkerConstraints());
            Data.Builder inputData = new Data.Builder();
            inputData.putString("PurchaseToken", purchaseToken);
            inputData.putString("SKU", sku);
            inputData.putString("OrderID", orderId);
            // With linear backoff, each retry waits 30 seconds times the attempt count: 30, then
            // 60, then 90 seconds.
            return builder.setInputData(inputData.build())
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 30L, TimeUnit.SECONDS)
                    .build();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
