// Stand-in for firebase-jobdispatcher's JobService: a started Service that turns each start intent
// from GooglePlayDriver into onStartJob, and stops itself once every started job has finished.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import java.util.HashSet;
import java.util.Set;

public abstract class JobService extends Service {
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";
    static final String EXTRA_EXTRAS = "com.firebase.jobdispatcher.EXTRAS";
    static final String EXTRA_LIFETIME = "com.firebase.jobdispatcher.LIFETIME";

    private final Set<JobParameters> running = new HashSet<>();

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        final String tag = intent.getStringExtra(EXTRA_TAG);
        final Bundle extras = intent.getBundleExtra(EXTRA_EXTRAS);
        final int lifetime = intent.getIntExtra(EXTRA_LIFETIME, Lifetime.UNTIL_NEXT_BOOT);
        JobParameters params = new JobParameters() {
            @Override
            public String getTag() {
                return tag;
            }

            @Override
            public Bundle getExtras() {
                return extras;
            }

            @Override
            public int getLifetime() {
                return lifetime;
            }
        };
        synchronized (running) {
            running.add(params);
        }
        if (!onStartJob(params)) jobFinished(params, false);
        return START_NOT_STICKY;
    }

    /** Ends a job; a job that needs rescheduling is not run again by this stand-in. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        synchronized (running) {
            running.remove(job);
        }
        stopIfIdle();
    }

    private void stopIfIdle() {
        synchronized (running) {
            if (running.isEmpty()) stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        synchronized (running) {
            for (JobParameters job : running) onStopJob(job);
            running.clear();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
