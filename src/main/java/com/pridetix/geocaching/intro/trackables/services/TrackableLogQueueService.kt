/*
 * Turns a trackable log request into a background job, then into a task on an injected queue.
 * enqueueWork packs the arguments into Intent extras and schedules the job. onHandleWork rebuilds
 * a TrackableLog from those extras and wraps it in a TrackableLogTask. It adds that task to the
 * queue and then calls TrackablesLogUploadWorker.enqueueUniqueWork.
 */
package com.pridetix.geocaching.intro.trackables.services

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.core.app.JobIntentService
import androidx.core.app.SafeJobIntentService

import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.tasks.TrackableLogTask
import com.pridetix.geocaching.intro.trackables.work.TrackablesLogUploadWorker
import com.pridetix.geocaching.intro.types.TrackableLog

import queue.ImageLoader2

import java.util.Calendar

import javax.inject.Inject

class TrackableLogQueueService : SafeJobIntentService() {
    companion object {
        /**
         * Keys are prefixed with the class name so they can't collide with other extras in the
         * same Bundle.
         */
        private val PACKAGE_NAME =
            TrackableLogQueueService::class.java.name
        private val LOG_TYPE_ID = "$PACKAGE_NAME.LOG_TYPE_ID"
        private val CACHE_CODE = "$PACKAGE_NAME.CACHE_CODE"
        private val TB_CODE = "$PACKAGE_NAME.TB_CODE"
        private val TRACKING_CODE = "$PACKAGE_NAME.TRACKING_CODE"
        private val TEXT = "$PACKAGE_NAME.TEXT"
        private val PHOTO_URI = "$PACKAGE_NAME.PHOTO_URI"

        @JvmStatic
        fun enqueueWork(
            context: Context, @TrackableLog.LogType logType: Int,
            cacheCode: String?, tbCode: String, trackingCode: String?, text: String, photoUri: Uri?
        ) {
            val extras = Bundle().apply {
                putInt(LOG_TYPE_ID, logType)
                putString(TB_CODE, tbCode)
                putString(TRACKING_CODE, trackingCode)
                putString(TEXT, text)
                // Optional values are put only when non-null, so their keys read back as null in
                // enqueueFromExtras; the Uri travels as a string.
                photoUri?.let { putString(PHOTO_URI, photoUri.toString()) }
                cacheCode?.let {
                    putString(CACHE_CODE, cacheCode)
                }
            }

            val intent = Intent(context, TrackableLogQueueService::class.java).apply {
                putExtras(extras)
            }
            JobIntentService.enqueueWork(context, TrackableLogQueueService::class.java, 4592, intent)
        }
    }

    /**
     * Set by inject in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var queue: ImageLoader2

    override fun onCreate() {
        super.onCreate()

        // Resolve dependencies
        getAppComponent().inject(this)
    }

    override fun onHandleWork(intent: Intent) {
        // Work that arrives without extras is dropped.
        intent.extras?.let {
            enqueueFromExtras(it)
        }
    }

    private fun enqueueFromExtras(extras: Bundle) {
        val cacheCode = extras.getString(CACHE_CODE)
        val geocache = cacheCode?.let { TrackableLog.Geocache(it, null) }
        // The date is today's local midnight: 15:42:07.123 becomes 00:00:00.000 of the same day.
        val date = Calendar.getInstance()
        date[Calendar.HOUR_OF_DAY] = 0
        date[Calendar.MINUTE] = 0
        date[Calendar.SECOND] = 0
        date[Calendar.MILLISECOND] = 0
        val newLog = TrackableLog(extras.getInt(LOG_TYPE_ID), geocache, null).apply {
            referenceCode = extras.getString(TB_CODE)
            trackingNumber = extras.getString(TRACKING_CODE)
            text = extras.getString(TEXT)
            this.date = date.time
        }

        val logTask = TrackableLogTask(newLog)

        extras.getString(PHOTO_URI)?.let {
            logTask.imageUri = it
        }
        // The task is added before the worker is enqueued, so it is already queued when the worker
        // is requested.
        queue.add(logTask)
        TrackablesLogUploadWorker.enqueueUniqueWork()
    }
}
