/*
 * Tracks whether the app has any started activity and moves between foreground, pending-background
 * and background states. Lifecycle events arrive through an adapter registered on the
 * LifecycleSource. The first started activity can trigger each listener's onActivityReady, and
 * stopping the last one sets PENDING_BACKGROUND and schedules a debounced FlushTask. A later
 * notifyBackground call made while the state is still pending sets BACKGROUND and sends onDismiss
 * to listeners. The state and the activity set are guarded by the instance lock, while listener
 * callbacks run outside it.
 */
package com.apptimize;

import android.app.Activity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundTracker implements ActivityObserver {
    /**
     * Two decoded log messages: index 0 for a repeated background request, index 1 for the first
     * switch branch in notifyForeground.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        // The first pass (state -1) fills slot 0 and loops again; the second pass (state 0) fills
        // slot 1, publishes the array and sets logTag.
        String[] decoded = new String[2];
        String encoded = "";
        int state = -1;
        int slot = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length;
            int size = length = chars.length;
            int pos = 0;
            boolean pending = size <= 1;
            while (true) {
                if (pending) {
                    int next = pos;
                    while (true) {
                        char ch = chars[pos];
                        int mod = next % 5;
                        chars[pos] = (char) (ch ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 111 : 98 : 93 : 41 : 51));
                        next++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = next;
                    pending = false;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    if (state != 0) {
                        decoded[slot] = value;
                        state = 0;
                        slot = 1;
                        encoded = "";
                        break;
                    }
                    decoded[slot] = value;
                    strings = decoded;
                    logTag = ForegroundTracker.class.getSimpleName();
                    break outer;
                }
                pending = true;
            }
        }
    }

    private static final String logTag;
    /**
     * Copy-on-write, so addListener can run while a notification iterates over a snapshot.
     */
    private List<ConditionalLifecycle> listeners;
    /**
     * Weak keys let an activity that is no longer referenced drop out of the set even without a
     * stop call.
     */
    private Set<Activity> activities;
    /**
     * scheduleReplacing is called on this for each new background request.
     */
    private Debouncer backgroundTimer;
    private ForegroundState state;
    private final ConfigCache callbackQueue;

    public ForegroundTracker(LifecycleSource lifecycle, Session2 session, ConfigCache store) {
        boolean setCompleteExpressionValue = ExperimentManager.guardFlag;
        this.listeners = new CopyOnWriteArrayList<>();
        this.activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
        this.backgroundTimer = session.getScheduler().createDebouncer(new FlushTask(this));
        // Starts in FOREGROUND before any activity has been seen.
        this.state = ForegroundState.FOREGROUND;
        this.callbackQueue = store;
        // With a null source, no lifecycle events are registered, so the state changes only
        // through direct calls.
        if (lifecycle != null) {
            lifecycle.register(new ActivityLifecycleAdapter(this, null));
        }
        if (NamedRunnable.loopGuard) {
            ExperimentManager.guardFlag = !setCompleteExpressionValue;
        }
    }

    /**
     * Emptiness is read before the add, so only the change from zero to one activity notifies;
     * starting an activity already in the set changes nothing and does not notify.
     */
    final void onActivityStarted(Activity activity) {
        boolean isEmpty;
        synchronized (this) {
            isEmpty = this.activities.isEmpty();
            this.activities.add(activity);
        }
        if (isEmpty) {
            notifyForeground(activity);
        }
    }

    private void notifyForeground(Activity activity) {
        boolean setCompleteExpressionValue = ExperimentManager.guardFlag;
        boolean z = true;
        synchronized (this) {
            // The branch taken depends on ForegroundStateMap's mapping of the current state's
            // ordinal; branches 2 and 3 set FOREGROUND, and listeners are notified only while z
            // stays true.
            switch (ForegroundStateMap.ordinals[this.state.ordinal()]) {
                case 1:
                    Logger.warning(logTag, strings[1]);
                    z = setCompleteExpressionValue;
                    break;
                case 2:
                    this.state = ForegroundState.FOREGROUND;
                    z = setCompleteExpressionValue;
                    break;
                case 3:
                    this.state = ForegroundState.FOREGROUND;
                    break;
                default:
                    z = false;
                    break;
            }
            if (z) {
                this.state = ForegroundState.FOREGROUND;
                if (setCompleteExpressionValue) {
                    this.state = ForegroundState.FOREGROUND;
                }
            }
        }
        // Listeners are called after the synchronized block ends, so they are not invoked while
        // this object's lock is held.
        if (z) {
            Iterator<ConditionalLifecycle> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next().onActivityReady(activity);
                if (setCompleteExpressionValue) {
                    return;
                }
            }
        }
    }

    /**
     * While the state is already pending or background, a further call only logs and the timer is
     * not rescheduled; otherwise the state becomes pending and the debouncer is scheduled with a
     * delay of 600.
     */
    private synchronized void scheduleBackground() {
        if (this.state == ForegroundState.PENDING_BACKGROUND || this.state == ForegroundState.BACKGROUND) {
            Logger.warning(logTag, strings[0]);
        } else {
            this.state = ForegroundState.PENDING_BACKGROUND;
            this.backgroundTimer.scheduleReplacing(600L);
        }
    }

    final void onActivityStopped(Activity activity) {
        boolean isEmpty;
        synchronized (this) {
            // A stop for an activity that is not in the set is ignored.
            if (!this.activities.contains(activity)) {
                return;
            }
            this.activities.remove(activity);
            isEmpty = this.activities.isEmpty();
        }
        if (isEmpty) {
            scheduleBackground();
        }
    }

    @Override
    public void addListener(ActivityReadyListener listener) {
        // Each listener is wrapped together with the shared ConfigCache before it is stored.
        this.listeners.add(new ConditionalLifecycle(this.callbackQueue, listener));
    }

    @Override
    public synchronized boolean isForeground() {
        // PENDING_BACKGROUND counts as not in the foreground.
        return this.state == ForegroundState.FOREGROUND;
    }

    /**
     * Only PENDING_BACKGROUND moves to BACKGROUND; if the state has moved away from pending in the
     * meantime, this call does nothing.
     */
    final void notifyBackground() {
        boolean setCompleteExpressionValue = ExperimentManager.guardFlag;
        boolean z = false;
        synchronized (this) {
            if (this.state == ForegroundState.PENDING_BACKGROUND) {
                this.state = ForegroundState.BACKGROUND;
                if (!setCompleteExpressionValue) {
                    z = true;
                }
            }
        }
        if (z) {
            Iterator<ConditionalLifecycle> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next().onDismiss();
                if (setCompleteExpressionValue) {
                    return;
                }
            }
        }
    }
}
