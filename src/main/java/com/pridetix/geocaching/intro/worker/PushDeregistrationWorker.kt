/*
 * Removes this device from the push service in the background. enqueue stores the FCM token and
 * the user token in the input data, and doWork reads both back and calls deregisterDevice with
 * them. A missing token fails the work before any call is made. An API failure is turned into a
 * work result by toWorkResult, and success is logged. Requests use TAG as their unique name with
 * KEEP.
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
import com.pridetix.geocaching.intro.network.api.push.DeviceRegistrationApi
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.connectedConstraints
import com.pridetix.geocaching.intro.util.enqueueUniqueWork
import com.pridetix.geocaching.intro.util.logWorkResult
import com.pridetix.geocaching.intro.util.toWorkResult
import java.util.concurrent.TimeUnit

class PushDeregistrationWorker(
    private val appContext: Context,
    private val params: WorkerParameters,
    private val deviceRegistrationApi: DeviceRegistrationApi
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val fcmToken = inputData.getString(FCM_TOKEN_KEY)
            ?: return Result.failure().logWorkResult(TAG, "fcm token is null. Unable to deregister.")

        // If enqueue was given a null userToken, putString stores null and this getString returns
        // null, so the work fails here without contacting the API.
        val userToken = inputData.getString(USER_TOKEN_KEY)
            ?: return Result.failure().logWorkResult(TAG, "user token is null. Unable to deregister.")

        return when (val result = deviceRegistrationApi.deregisterDevice(fcmToken, userToken)) {
            is ApiResult.Failure -> toWorkResult(result.error, TAG)
            is ApiResult.Success -> Result.success()
                .logWorkResult(TAG, "successful fcm deregistration on geocaching push service")
        }
    }

    companion object {
        private const val TAG = "PushDeregistrationWorker"
        private const val FCM_TOKEN_KEY = "fcmToken"
        private const val USER_TOKEN_KEY = "userToken"

        /**
         * KEEP leaves an unfinished earlier request in place and ignores this one, so the earlier
         * request's tokens are the ones sent.
         */
        fun enqueue(
            fcmToken: String,
            userToken: String?
        ) = GeoApplication.instance.enqueueUniqueWork(
            TAG,
            ExistingWorkPolicy.KEEP,
            buildRequest(fcmToken, userToken)
        )

        /**
         * LINEAR backoff adds 10 minutes per retry: 10, 20, then 30 minutes.
         */
        private fun buildRequest(token: String, userToken: String?): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(PushDeregistrationWorker::class.java)
                .setConstraints(connectedConstraints)
                .setInputData(
                    Data.Builder()
                        .putString(FCM_TOKEN_KEY, token)
                        .putString(USER_TOKEN_KEY, userToken)
                        .build()
                )
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.MINUTES)
                .build()
        }
    }
}
