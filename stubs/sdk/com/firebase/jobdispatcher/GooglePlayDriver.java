// Stand-in for firebase-jobdispatcher's GooglePlayDriver. Without Google Play's scheduler, jobs run
// in this process: a job is started (as its JobService, through startService) when its execution
// window opens, on the main thread's Handler. Pending jobs do not outlive the process.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;

public final class GooglePlayDriver implements Driver {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<String, Runnable> PENDING = new HashMap<>();

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public int schedule(Job job) {
        synchronized (PENDING) {
            Runnable old = PENDING.get(job.getTag());
            if (old != null) {
                if (!job.shouldReplaceCurrent()) return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
                HANDLER.removeCallbacks(old);
            }
            Runnable start = () -> {
                synchronized (PENDING) {
                    PENDING.remove(job.getTag());
                }
                Intent intent = new Intent(context, job.getServiceClass());
                intent.putExtra(JobService.EXTRA_TAG, job.getTag());
                intent.putExtra(JobService.EXTRA_LIFETIME, job.getLifetime());
                if (job.getExtras() != null) intent.putExtra(JobService.EXTRA_EXTRAS, job.getExtras());
                context.startService(intent);
            };
            PENDING.put(job.getTag(), start);
            long delayMillis = job.getTrigger() instanceof JobTrigger.ExecutionWindowTrigger
                    ? ((JobTrigger.ExecutionWindowTrigger) job.getTrigger()).getWindowStart() * 1000L : 0L;
            HANDLER.postDelayed(start, delayMillis);
        }
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    @Override
    public int cancel(String tag) {
        synchronized (PENDING) {
            Runnable pending = PENDING.remove(tag);
            if (pending != null) HANDLER.removeCallbacks(pending);
        }
        return FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS;
    }

    @Override
    public int cancelAll() {
        synchronized (PENDING) {
            for (Runnable pending : PENDING.values()) HANDLER.removeCallbacks(pending);
            PENDING.clear();
        }
        return FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS;
    }
}
