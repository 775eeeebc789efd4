/*
 * Holds the current Activity and a first-in, first-out queue of pending NamedComponent items.
 * Every method is synchronized on the instance, so the reference and the queue change together.
 * Items are handed out one at a time by takePending, and only to the Activity that is currently
 * set.
 */
package com.apptimize;

import android.app.Activity;

import java.util.LinkedList;
import java.util.Queue;

/* package */ class ActivityQueue {
    final ActivityRunner runner;
    private Activity activity;
    private final Queue<NamedComponent> pending;

    private ActivityQueue(final ActivityRunner runner) {
        this.runner = runner;
        this.pending = new LinkedList<NamedComponent>();
    }

    ActivityQueue(final ActivityRunner runner, final ActivityRunnerAccess access) {
        this(runner);
    }

    public synchronized Activity getActivity() {
        return activity;
    }

    public synchronized NamedComponent takePending(final Activity activity) {
        NamedComponent component = null;
        if (activity == this.activity && !pending.isEmpty()) {
            component = pending.remove();
        }
        return component;
    }

    /**
     * The comparison is by identity, so a clear for an Activity that setActivity has since
     * replaced leaves the newer one in place.
     */
    public synchronized void clearActivity(final Activity activity) {
        if (activity == this.activity) {
            this.activity = null;
        }
    }

    public synchronized void setActivity(final Activity activity) {
        this.activity = activity;
    }

    public synchronized void enqueue(final NamedComponent component) {
        this.pending.add(component);
    }
}
