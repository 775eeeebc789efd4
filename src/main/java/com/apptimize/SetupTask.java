/*
 * First setup stage. It chooses whether a performance monitor exists and sets the task queue's
 * background mode. It then schedules a PostSetupTask for the full setup according to the queue
 * mode, and records this stage's duration with first-run and version-change flags.
 */
package com.apptimize;

import android.content.Context;

final class SetupTask extends LockedTask {
    private static final String logPrefix = "".intern();

    final ApptimizeOptions options;
    final Context context;
    final String appKey;

    SetupTask(ApptimizeOptions options, Context context, String appKey) {
        this.options = options;
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        long setupStartTime = Apptimize.settings.getMonitor().now();
        // When performance logging is off in both the options and the build flags,
        // Monitor.instance is cleared, so any earlier instance is dropped.
        if (options.isPerformanceLoggingEnabled() || BuildFlags.performanceLogging) {
            Monitor.instance = Monitor.getInstance(context);
        } else {
            Monitor.instance = null;
        }

        TaskQueue.setSetupInBackground(options.isSetupInBackground());

        Monitor.logDebug(logPrefix + options.isSetupInBackground());

        final PostSetupTask postSetup = new PostSetupTask(this);
        // Immediate mode runs post-setup inline before this method continues. Posted mode hands it
        // to TaskQueue.post, and any other mode enqueues it with the argument 3.
        if (TaskQueue.mode == QueueMode.IMMEDIATE) {
            TaskQueue.runImmediately(postSetup);
        }
        else if (TaskQueue.mode == QueueMode.POSTED) {
            TaskQueue.post(postSetup);
        }
        else {
            TaskQueue.enqueue(postSetup, 3);
        }

        if (options.getUpdateMetaDataTimeout() != null) {
            Apptimize.checkOption(options, CallSite.UPDATE_METADATA_TIMEOUT);
        }
        // In immediate mode the recorded time includes the inline post-setup run. In the other
        // modes it covers only this stage.
        Apptimize.setupMetrics.recordSetupTime(Apptimize.settings.getMonitor().elapsedSince(setupStartTime), options.getUpdateMetaDataTimeout(),
                ExternalDirs.isFirstRun(context, Apptimize.settings), ExternalDirs.hasVersionChanged(context, Apptimize.settings));
    }
}
