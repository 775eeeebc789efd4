package com.apptimize;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Class for scheduling some work to be executed after a delay. A pending run may be
 * rescheduled by later calls.
 *
 */
public class Debouncer {

    final NamedRunnable callback;
    private final ScheduledExecutorService executor;
    private ScheduledFuture<?> future;
    private boolean cancelled;
    final Object lock = new Object();
    boolean scheduled;

    /**
     * @param executor service to schedule the {@link NamedRunnable callback} with
     * @param callback work to be scheduled
     */
    Debouncer(ScheduledExecutorService executor, NamedRunnable callback) {
        this.executor = executor;
        this.callback = callback;
    }

    private void schedule(long delayMs) {
        scheduled = false;
        future = executor.schedule(new FlagSetAndRunTask(this), delayMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Schedules the callback to be run within the given delay if it is not already
     * scheduled to run within the specified delay.
     *
     * @param delayMs specified period within which to schedule the {@link NamedRunnable callback}
     */
    public void scheduleWithin(long delayMs) {
        synchronized (lock) {
            if (cancelled) return;
            if (future != null) {
                if (future.getDelay(TimeUnit.MILLISECONDS) <= delayMs) {
                    if (!scheduled) return;
                } else {
                    future.cancel(false);
                }
            }
            schedule(delayMs);
        }
    }

    /**
     * Schedules the callback to be run after the given delay, replacing a pending
     * run that would fire sooner.
     *
     * @param delayMs specified period after which to schedule the {@link NamedRunnable callback}
     */
    public void scheduleReplacing(long delayMs) {
        synchronized (lock) {
            if (cancelled) return;
            if (future != null) {
                if (future.getDelay(TimeUnit.MILLISECONDS) < delayMs) {
                    future.cancel(false);
                }
                else if (!scheduled) {
                    return;
                }
            }
            schedule(delayMs);
        }
    }

    /**
     * Cancels any pending invocation of {@link NamedRunnable callback} and prevents
     * further scheduling.
     */
    public void cancel() {
        synchronized (lock) {
            cancelled = true;
            if (future != null) {
                future.cancel(false);
                future = null;
            }
        }
    }

    /**
     * Schedules the callback to run without delay.
     */
    public void runNow() {
        scheduleWithin(0);
    }
}
