/*
 * Runs a started service that turns each request into a TrackableLogSubmitter, puts it on the
 * injected TrackableLogQueue and submits queued logs one at a time. onStartCommand unpacks the
 * bundle built by startLogSubmission, enqueues it and calls submitNextLog. Each submitter reports
 * back through onLogSubmitted or onLogFailed, which dequeue and call submitNextLog again. A
 * network check and a per-instance attempt budget decide when the service stops itself.
 */
package com.pridetix.geocaching.intro.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.pridetix.geocaching.intro.data.geocaches.GeocacheDatabase;
import com.pridetix.geocaching.intro.injection.AppComponent;
import com.pridetix.geocaching.intro.managers.TrackableApi;
import com.pridetix.geocaching.intro.managers.TrackableLogQueue;
import com.pridetix.geocaching.intro.tasks.TrackableLogSubmitter;
import com.pridetix.geocaching.intro.types.TrackableLog;
import com.pridetix.geocaching.intro.util.EventTiming;

import java.util.Date;

import javax.inject.Inject;

/**
 * Service which is responsible for submitting trackable log entries, dequeuing them, and performing automatic retry with a limiting strategy.
 */
public class TrackableLogQueueService extends Service implements TrackableLogSubmitter.SubmitListener {
    /** Denotes a key for an extra holding the bundle of details of a TB log to submit. */
    public static final String LOG_DETAILS = "com.pridetix.geocaching.intro.services.TrackableLogQueueService.LOG_DETAILS";
    private static final String LOG_TYPE_ID = "com.pridetix.geocaching.intro.services.TrackableLogQueueService.LOG_TYPE_ID";
    private static final String CACHE_CODE = "com.pridetix.geocaching.intro.services.TrackableLogQueueService.CACHE_CODE";
    private static final String TRACKING_CODE = "com.pridetix.geocaching.intro.services.TrackableLogQueueService.TRACKING_CODE";
    private static final String TB_CODE = "com.pridetix.geocaching.intro.services.TrackableLogQueueService.TB_CODE";
    private static final String TEXT = "com.pridetix.geocaching.intro.services.TrackableLogQueueService.TEXT";
    private static final String PHOTO_URI = "com.pridetix.geocaching.intro.services.TrackableLogQueueService.PHOTO_URI";

    /**
     * Photo and cache code are written only when non-null, so onStartCommand reads them back as
     * null and builds the log without a cache or a photo.
     */
    public static void startLogSubmission(Context context, int logTypeId, String cacheCode, String tbCode, String trackingCode, String text, Uri photoUri) {
        Bundle b = new Bundle();
        Intent intent = new Intent(context, TrackableLogQueueService.class);
        b.putInt(LOG_TYPE_ID, logTypeId);
        b.putString(TB_CODE, tbCode);
        b.putString(TRACKING_CODE, trackingCode);
        b.putString(TEXT, text);
        if (photoUri != null)
            b.putString(PHOTO_URI, photoUri.toString());
        if (cacheCode != null)
            b.putString(CACHE_CODE, cacheCode);
        intent.putExtra(LOG_DETAILS, b);
        context.startService(intent);
    }

    @Inject GeocacheDatabase geocacheDatabase;
    @Inject TrackableLogQueue trackableLogQueue;
    @Inject TrackableApi trackableApi;

    /**
     * The value -1 marks the budget as unset. The first submitNextLog fixes it to the queue size
     * at that moment, and it is never raised for logs enqueued later in the same service instance.
     */
    private int maxAttempts = -1;
    /**
     * Pre-incremented before the budget check, so the first attempt counts as 0. Example with
     * three queued logs: attempts 0, 1 and 2 submit, the fourth check gives 3 < 3, which is false,
     * and the service stops. Retries re-enqueued by onLogFailed spend the same budget.
     */
    private int attemptCount = -1;
    /**
     * True while a submitter is in flight; a start command that arrives then only enqueues, and
     * the callback picks the new log up later.
     */
    private boolean isSubmitting = false;


    public TrackableLogQueueService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppComponent.get().inject(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle info = intent.getBundleExtra(LOG_DETAILS);
        if (info != null) {
            String cc = info.getString(CACHE_CODE);
            TrackableLog.Geocache cache = (cc != null) ? new TrackableLog.Geocache(cc, null) : null;
            TrackableLog log = new TrackableLog(info.getInt(LOG_TYPE_ID), cache, null);
            log.referenceCode = info.getString(TB_CODE);
            log.trackingNumber = info.getString(TRACKING_CODE);
            log.text = info.getString(TEXT);
            // The date is the moment the start command is handled, not the time of a later
            // submission or retry.
            log.date = new Date();
            TrackableLogSubmitter submitter = new TrackableLogSubmitter(log);

            String photoUri = info.getString(PHOTO_URI);
            if (photoUri != null) submitter.photoUri = photoUri;

            // Enqueue the call and try to submit next.
            trackableLogQueue.enqueue(submitter);
        }

        submitNextLog();
        return START_NOT_STICKY;
    }

    private void submitNextLog() {
        if (!isSubmitting) {
            if (maxAttempts == -1) {
                maxAttempts = trackableLogQueue.size();
            }

            TrackableLogSubmitter submitter = (TrackableLogSubmitter) trackableLogQueue.peek();

            // The network check runs first and && short-circuits, so with no network or an empty
            // queue attemptCount is not incremented before the service stops.
            boolean shouldSubmit = EventTiming.isNetworkAvailable(this) && submitter != null && ++attemptCount < maxAttempts;
            if (shouldSubmit) {
                isSubmitting = true;
                submitter.setGeocacheDatabase(geocacheDatabase);
                submitter.setTrackableApi(trackableApi);
                submitter.submit(this);
            } else {
                stopSelf();
            }
        }
    }

    @Override
    public void onLogSubmitted(TrackableLogSubmitter submitter) {
        isSubmitting = false;
        // Relies on remove() dropping the head entry that peek() handed out in submitNextLog.
        trackableLogQueue.remove();
        submitNextLog();
    }

    @Override
    public void onLogFailed(TrackableLogSubmitter submitter, boolean canRetry) {
        isSubmitting = false;
        // Discard this log
        trackableLogQueue.remove();

        // If the failure is recoverable, retry later by enqueueing
        if (canRetry && submitter.attempts < 5) {
            Log.i("Geocaching", "TB log submission failed" + submitter.attempts + " times(s), will retry later:\n " + submitter.log.text);
            trackableLogQueue.enqueue(submitter);
        }
        // If it is not retry worthy, the log stays discarded.
        else if (submitter.log != null) {
            Log.i("Geocaching", "Aborting unrecoverable TB log:\n " + submitter.log.text);
        }

        // Go to the next log
        submitNextLog();
    }
}
