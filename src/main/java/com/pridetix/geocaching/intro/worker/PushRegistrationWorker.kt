/*
 * Registers this device's FCM token with the push service in the background. enqueue stores the
 * token in the input data, and doWork reads it, wraps it in a RegisterDeviceBody and calls
 * registerDevice. A missing token fails the work at once. An API failure is converted by
 * toWorkResult, and success is logged.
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
import com.pridetix.geocaching.intro.network.api.push.RegisterDeviceBody
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.connectedConstraints
import com.pridetix.geocaching.intro.util.enqueueUniqueWork
import com.pridetix.geocaching.intro.util.logWorkResult
import com.pridetix.geocaching.intro.util.toWorkResult
import java.util.concurrent.TimeUnit

class PushRegistrationWorker(
    private val appContext: Context,
    private val params: WorkerParameters,
    private val api: DeviceRegistrationApi
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // A null here means the key was absent from the input data; requests built by enqueue
        // always set it from a non-null parameter.
        val fcmToken = inputData.getString(TOKEN_KEY)
            ?: return Result.failure().logWorkResult(TAG, "fcm token is null. Unable to register.")

        val body = RegisterDeviceBody(1, fcmToken)

        return when (val result = api.registerDevice(body)) {
            is ApiResult.Failure -> toWorkResult(result.error, TAG)
            is ApiResult.Success -> Result.success()
                .logWorkResult(TAG, "Successful fcm registration on geocaching push service")
        }
    }

    companion object {
        private const val TAG = "PushRegistrationWorker"
        private const val TOKEN_KEY = "Token"

        /**
         * With KEEP, calling this while an earlier request is unfinished drops the new request, so
         * a newer token is only sent by a later enqueue.
         */
        fun enqueue(
            fcmToken: String,
        ) = GeoApplication.instance.enqueueUniqueWork(
            TAG,
            ExistingWorkPolicy.KEEP,
            buildRequest(fcmToken)
        )

        private fun buildRequest(token: String): OneTimeWorkRequest {
            // Retries back off linearly, waiting 10 more minutes each time.
            return OneTimeWorkRequest.Builder(PushRegistrationWorker::class.java)
                .setConstraints(connectedConstraints)
                .setInputData(Data.Builder().putString(TOKEN_KEY, token).build())
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.MINUTES)
                .build()
        }
    }
}
