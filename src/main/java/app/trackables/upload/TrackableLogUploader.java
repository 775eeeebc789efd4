/*
 * Uploads the next queued trackable log, one task per call. If the queue has a head and the user
 * has a token, it removes that task and writes a debug line identifying it. It then gives the task
 * the trackable service and fetcher and runs it with the callback. Otherwise it cancels the unique
 * upload work, so an empty queue or a missing token ends the scheduled uploading.
 */
package app.trackables.upload;

import androidx.work.WorkManager;

import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger;
import com.pridetix.geocaching.intro.api.service.TrackableService;
import com.pridetix.geocaching.intro.model.TrackableFetcher;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.tasks.TrackableLogTask;
import com.pridetix.geocaching.intro.types.TrackableLog;

import com.pridetix.geocaching.intro.trackables.services.TrackableLogQueue;

public final class TrackableLogUploader {

    public static final void upload(TrackableLogQueue trackableLogQueue, UserProfile userProfile, 
            TrackableService trackableService, TrackableFetcher trackableFetcher, TrackableLogTask.Callback callback) {
        performUpload(trackableLogQueue, userProfile, trackableService, trackableFetcher, callback);
    }

    private static final void performUpload(TrackableLogQueue trackableLogQueue, 
            UserProfile userProfile, TrackableService trackableService, 
            TrackableFetcher trackableFetcher, TrackableLogTask.Callback callback) {
        // Checking peek first means poll is reached only when a task is waiting, and nothing is
        // removed from the queue when there is no token.
        if (trackableLogQueue.peek() != null && userProfile.getToken() != null) {
            TrackableLogTask uploadLogTask = trackableLogQueue.poll();

            TrackableLog tbLog = uploadLogTask.trackable;            
            // Each part of the debug line falls back to a placeholder when missing. For example, a
            // log with a reference code but a null geocache logs the reference, then
            // "unavailable", then its date.
            String referenceCode = tbLog == null || tbLog.referenceCode == null ? "unavailable" : tbLog.referenceCode;
            String gcCode = tbLog != null && tbLog.geocache != null && tbLog.geocache.gcCode != null ? tbLog.geocache.gcCode : "unavailable";
            Object date = tbLog == null || tbLog.date == null ? "unknown" : tbLog.date;
            CrashLogger.debug("TrackablesLogUpload", "Trackable upload task start: " + referenceCode + ", " + gcCode + ", " + date);

            // The service and fetcher are attached just before execute, so the task runs with the
            // ones passed to this call.
            uploadLogTask.setService(trackableService);
            uploadLogTask.setInventoryApi(trackableFetcher);
            uploadLogTask.execute(callback);
        } else {
            WorkManager.getInstance(GeoApplication.Companion.getInstance()).cancelUniqueWork("TRACKABLE_LOG_UPLOAD_WORKER");
        }
    }
}
