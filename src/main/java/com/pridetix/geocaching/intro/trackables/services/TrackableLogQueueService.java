/*
 * Turns a trackable log request into a queued upload task, running as a job-intent service.
 * Enqueuer.enqueue packs the arguments into a Bundle under fully qualified keys and submits it to
 * the service. onHandleWork passes the extras to enqueueFromBundle, which rebuilds a TrackableLog
 * dated to the start of today and wraps it in a TrackableLogTask. It adds that task to the
 * injected queue and then schedules the upload worker. The queue is set in onCreate by the app
 * component, so any queue access before injection throws.
 */
package com.pridetix.geocaching.intro.trackables.services;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.JobIntentService;
import androidx.core.app.SafeJobIntentService;

import com.pridetix.geocaching.intro.GeoApplicationKt;
import com.pridetix.geocaching.intro.tasks.TrackableLogTask;
import com.pridetix.geocaching.intro.trackables.work.TrackablesLogUploadWorker;
import com.pridetix.geocaching.intro.types.TrackableLog;

import java.util.Calendar;

import kotlin.UninitializedPropertyAccessException;
import taskqueue.TaskQueue;

public final class TrackableLogQueueService extends SafeJobIntentService {
    public static final Enqueuer Companion = new Enqueuer();
    public static final int STABILITY = 8;

    public TaskQueue queue;

    private final void enqueueFromBundle(Bundle bundle) {
        String cacheCode = bundle.getString("com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueService.CACHE_CODE");
        // With no cache code stored, the log carries no geocache.
        TrackableLog.Geocache geocache = cacheCode != null ? new TrackableLog.Geocache(cacheCode, null) : null;
        // Keep only the date: clear hour, minute, second and millisecond
        Calendar instance = Calendar.getInstance();
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        // Bundle.getInt returns 0 when the log type key is absent.
        TrackableLog log = new TrackableLog(bundle.getInt("com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueService.LOG_TYPE_ID"), geocache, null);
        log.referenceCode = bundle.getString("com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueService.TB_CODE");
        log.trackingNumber = bundle.getString("com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueService.TRACKING_CODE");
        log.text = bundle.getString("com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueService.TEXT");
        // Uses the device's default time zone, so the stored date is local midnight of today.
        log.date = instance.getTime();
        TrackableLogTask trackableLogTask = new TrackableLogTask(log);
        String photoUri = bundle.getString("com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueService.PHOTO_URI");
        if (photoUri != null) {
            trackableLogTask.photoUri = photoUri;
        }
        // Throws UninitializedPropertyAccessException if onCreate's injection did not set the
        // queue.
        getQueue().add(trackableLogTask);
        // Scheduling happens after the add, so the worker can find the new task.
        TrackablesLogUploadWorker.Companion.schedule();
    }

    /**
     * Guards the queue field and throws instead of returning null.
     */
    public final TaskQueue getQueue() {
        TaskQueue taskQueue = this.queue;
        if (taskQueue != null) {
            return taskQueue;
        }
        throw new UninitializedPropertyAccessException("lateinit property queue has not been initialized");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any work is handled, since enqueueFromBundle reads the queue.
        GeoApplicationKt.appComponent().inject(this);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Bundle extras = intent.getExtras();
        // An intent without extras is dropped, and nothing is queued.
        if (extras != null) {
            enqueueFromBundle(extras);
        }
    }

    public static final class Enqueuer {
        public final void enqueue(Context context, int logTypeId, String cacheCode, String tbCode, String trackingCode, String text, Uri uri) {
            Bundle bundle = new Bundle();
            bundle.putInt("com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueService.LOG_TYPE_ID", logTypeId);
            bundle.putString("com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueService.TB_CODE", tbCode);
            bundle.putString("com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueService.TRACKING_CODE", trackingCode);
            bundle.putString("com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueService.TEXT", text);
            // A null uri leaves the key out, so the task's photoUri keeps its default.
            if (uri != null) {
                bundle.putString("com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueService.PHOTO_URI", uri.toString());
            }
            // A null cache code leaves the key out, which gives the log a null geocache when it is
            // read back.
            if (cacheCode != null) {
                bundle.putString("com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueService.CACHE_CODE", cacheCode);
            }
            Intent intent = new Intent(context, TrackableLogQueueService.class);
            intent.putExtras(bundle);
            // Every call submits with the same job id, 4592, for this service class.
            JobIntentService.enqueueWork(context, TrackableLogQueueService.class, 4592, intent);
        }

        /**
         * Private, so the static Companion is the only instance.
         */
        private Enqueuer() {
        }
    }
}
