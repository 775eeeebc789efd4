/*
 * Takes at most one queued trackable log task and starts its upload, but only when the queue is
 * non-empty and the user profile has a token. Before uploading, it logs a debug line naming the
 * log's reference code, geocache code and date. It then gives the task a trackable service and a
 * fetcher and calls upload with the caller's callback.
 */
package com.pridetix.geocaching.intro.trackables.work;

import androidx.work.q;

import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger;
import com.pridetix.geocaching.intro.api.TrackableService;
import com.pridetix.geocaching.intro.model.TrackableFetcher;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.tasks.TrackableLogTask;
import com.pridetix.geocaching.intro.trackables.services.TrackableLogQueue;
import com.pridetix.geocaching.intro.types.TrackableLog;

public final class TrackableLogUploadStarter {
  public static final void start(TrackableLogQueue trackableLogQueue, UserProfile userProfile,
      TrackableService trackableService, TrackableFetcher trackableFetcher,
      TrackableLogTask.Callback callback) {
    startIfReady(trackableLogQueue, userProfile, trackableService, trackableFetcher, callback);
  }

  private static final void startIfReady(TrackableLogQueue trackableLogQueue,
      UserProfile userProfile, TrackableService trackableService, TrackableFetcher trackableFetcher,
      TrackableLogTask.Callback callback) {
    // Both checks must pass. When there is no token, a queued task stays in the queue, because
    // poll runs only inside this branch.
    if (trackableLogQueue.peek() != null && userProfile.getToken() != null) {
      TrackableLogTask task = trackableLogQueue.poll();
      String referenceCode;
      String gcCode;
      TrackableLog.Geocache geocache;
      // date is an Object, so it can hold either the log's date or the string fallback;
      // StringBuilder appends it through toString.
      Object date;
      TrackableLog trackableLog = task.trackableLog;
      // Each missing part falls back to a placeholder, so building the message never fails on
      // null. For example, a log with a null geocache gives "Trackable upload task start: <ref>,
      // unavailable, <date>".
      if (trackableLog == null || (referenceCode = trackableLog.referenceCode) == null) {
        referenceCode = "unavailable";
      }
      if (trackableLog == null || (geocache = trackableLog.geocache) == null
          || (gcCode = geocache.gcCode) == null) {
        gcCode = "unavailable";
      }
      if (trackableLog == null || (date = trackableLog.date) == null) {
        date = "unknown";
      }
      StringBuilder sb = new StringBuilder();
      sb.append("Trackable upload task start: ");
      sb.append(referenceCode);
      sb.append(", ");
      sb.append(gcCode);
      sb.append(", ");
      sb.append(date);
      CrashlyticsLogger.logDebug("TrackablesLogUpload", sb.toString());
      // The task has already been polled off the queue, and nothing here puts it back if the
      // upload does not succeed.
      task.setTrackableService(trackableService);
      task.setLogStore(trackableFetcher);
      task.upload(callback);
    } else {
      // Nothing to upload or no signed-in user: stop the upload worker
      q.g().a("TRACKABLE_LOG_UPLOAD_WORKER");
    }
  }
}
