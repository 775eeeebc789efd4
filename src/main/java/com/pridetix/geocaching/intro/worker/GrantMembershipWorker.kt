/*
 * Hands a purchase to the billing repository in the background. enqueue stores the purchase token,
 * SKU and order ID in the request's input data. doWork reads them back and passes them, with the
 * injected user, to entitleUser. The request waits on the shared connectivity constraints and runs
 * under one fixed unique name.
 */
package com.pridetix.geocaching.intro.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.billing.BillingRepository
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.util.connectedConstraints
import com.pridetix.geocaching.intro.util.enqueueUniqueWork
import java.util.concurrent.TimeUnit

class GrantMembershipWorker(
    private val appContext: Context,
    private val params: WorkerParameters,
    private val user: CurrentUser,
    private val billingRepository: BillingRepository
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        // getString gives null for a missing key, and these nulls are passed on unchecked;
        // entitleUser's Result alone decides whether the run succeeds, retries or fails.
        return billingRepository.entitleUser(
            user,
            inputData.getString(TOKEN_KEY),
            inputData.getString(SKU_KEY),
            inputData.getString(ORDER_KEY)
        )
    }

    companion object {
        private const val TOKEN_KEY = "PurchaseToken"
        private const val SKU_KEY = "SKU"
        private const val ORDER_KEY = "OrderID"

        /**
         * REPLACE cancels any pending request under this name, so only the latest purchase's data
         * runs.
         */
        fun enqueue(
            purchaseToken: String,
            sku: String,
            orderId: String
        ) = GeoApplication.instance.enqueueUniqueWork(
            "GrantMembershipWorker",
            ExistingWorkPolicy.REPLACE,
            buildRequest(purchaseToken, sku, orderId)
        )

        /**
         * With LINEAR backoff each retry waits 30 seconds longer than the one before: 30, 60, then
         * 90 seconds.
         */
        private fun buildRequest(
            token: String,
            sku: String,
            orderId: String
        ): OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(GrantMembershipWorker::class.java)
                .setConstraints(connectedConstraints)
                .setInputData(
                    Data.Builder()
                        .putString(TOKEN_KEY, token)
                        .putString(SKU_KEY, sku)
                        .putString(ORDER_KEY, orderId)
                        .build()
                )
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
                .build()
    }
}
