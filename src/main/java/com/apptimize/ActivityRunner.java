/*
 * Runs activity-related work under a per-runner lock, either immediately on the thread already
 * inside a run of this runner or queued against the current Activity. ownerThread and busy mark
 * the thread inside a synchronized run, and every entry point saves and restores them so nested
 * runs unwind to the outer state. Queued components wait in the ActivityHolder; attach and
 * dispatch post a task to the Activity's UI thread, and runOnActivityThread, reached through
 * access$300, drains them while ignoring a post whose Activity has since changed.
 */
package com.apptimize;

import android.app.Activity;
import android.view.View;

/**
 * Activity-related listeners we can run inline in the UI thread as well as asynchronously.
 */
public class ActivityRunner {

    /**
     * Holds the attached Activity and the components waiting to run against it.
     */
    private final ActivityHolder lifecycleHolder = new ActivityHolder(this, null);
    private final TaskDispatcher uiQueue = new TaskDispatcher(ThreadPools.ioExecutor);
    Thread ownerThread = null;
    private boolean busy = false;
    private Activity activity = null;

    /**
     * Bridge that lets other classes call the private runOnActivityThread.
     */
    static void access$300(ActivityRunner runner, Activity runActivity) {
        runner.runOnActivityThread(runActivity);
    }

    /**
     * Run the listener body synchronized with respect to activity events.
     *
     * @param body Operation to execute while this runner's lock is held.
     */
    public synchronized void runSynchronized(NamedRunnable body) {
        // Previous values are saved so a nested call restores the outer run's state in finally
        // instead of clearing it.
        Thread prevOwner = ownerThread;
        ownerThread = Thread.currentThread();
        boolean prevBusy = busy;
        busy = true;
        try {
            // SafeRunner runs the body under this class's log tag; the finally block restores
            // ownership even if the body throws.
            SafeRunner.runSafely(logTag, body);
        } finally {
            ownerThread = prevOwner;
            busy = prevBusy;
        }
    }

    /**
     * Attach an Activity to this runner.
     */
    public void attach(Activity newActivity) {
        lifecycleHolder.setActivity(newActivity);
        // Posting after setting the Activity lets components queued while none was attached run
        // once one arrives.
        postToUi();
    }

    /**
     * Precondition check: the thread check runs first, then the caller must be inside a
     * synchronized run, else an error is logged and IllegalStateException thrown.
     */
    public void checkAttached() {
        checkThread();
        if (!busy) {
            Logger.error(logTag, __localized[7]);
            throw new IllegalStateException(__localized[6]);
        }
    }

    public void enqueue(NamedRunnable body) {
        uiQueue.dispatch(body);
    }

    public void enqueueDeferred(NamedRunnable body) {
        enqueue(new ScheduledRunTask(this, body));
    }

    /**
     * Compares by reference with the attached Activity and, when they differ, logs and throws
     * IllegalStateException.
     */
    public void checkActivity(Activity newActivity) {
        if (lifecycleHolder.getActivity() != newActivity) {
            Logger.error(logTag, __localized[5]);
            throw new IllegalStateException(__localized[4]);
        }
    }

    private void postToUi() {
        Activity runActivity = lifecycleHolder.getActivity();
        // With no Activity there is nowhere to post; pending work stays in the holder until attach
        // calls this again.
        if (runActivity == null) {
            Logger.warningQuiet(logTag, __localized[0]);
            return;
        }
        // The Activity is captured at post time, so the drain can see whether it was replaced
        // before the task ran.
        runActivity.runOnUiThread(new ExpectedActivityTask2(this, runActivity));
    }

    public void runOnActivity(NamedRunnable task) {
        runSynchronized(new RunnableActivityTask(this, task));
    }

    private NamedRunnable wrap(NamedRunnable active) {
        return new ThreadedRunTask(this, active);
    }

    public void dispatch(NamedComponent toRun) {
        // Runs inline only on the thread already inside a run of this runner, passing the attached
        // Activity; tracing is pushed before and popped in finally.
        if (busy && ownerThread == Thread.currentThread()) {
            try {
                if (MethodTracer.instance != null) {
                    MethodTracer.instance.traceEvent(toRun);
                }
                toRun.execute(lifecycleHolder.getActivity());
            } finally {
                if (MethodTracer.instance != null) {
                    MethodTracer.instance.popTrace();
                }
            }
            // When RuntimeFlags.flag is nonzero, the component is also queued after running
            // inline.
            if (RuntimeFlags.flag == 0) {
                return;
            }
        }
        // Otherwise the component waits in the holder and a drain is posted to the UI thread.
        lifecycleHolder.enqueue(toRun);
        postToUi();
    }

    public void detach(Activity dropActivity) {
        lifecycleHolder.clearActivity(dropActivity);
    }

    public void runOnView(View target, final NamedRunnable toRun) {
        // When AppUtils reports available, the runnable runs synchronously; otherwise it is posted
        // to the view wrapped in a ThreadedRunTask.
        if (AppUtils.isAvailable()) {
            runSynchronized(toRun);
            if (RuntimeFlags.flag == 0) {
                return;
            }
        }
        target.post(wrap(toRun));
    }

    public void checkThread() {
        // Passes when checking is disabled or the caller is the owning thread; a null ownerThread
        // fails whenever checking is enabled.
        if (!ThreadCheckConfig.enabled || ownerThread == Thread.currentThread()) {
            return;
        }
        Logger.error(logTag, __localized[2]);
        throw new IllegalStateException(__localized[1]);
    }

    private synchronized void runOnActivityThread(Activity runActivity) {
        int flag = RuntimeFlags.flag;
        // A post for an Activity that has since been detached or replaced does nothing.
        if (lifecycleHolder.getActivity() != runActivity) {
            Logger.debugPlain(logTag, __localized[3]);
            return;
        }
        Thread prevOwner = ownerThread;
        ownerThread = Thread.currentThread();
        boolean prevBusy = busy;
        busy = true;
        Activity prevActivity = activity;
        activity = runActivity;
        try {
            // With RuntimeFlags.flag at zero, the loop keeps taking pending components, including
            // ones queued while it runs, until takePending returns null; otherwise it runs one.
            NamedComponent taskBody = lifecycleHolder.takePending(runActivity);
            do {
                if (taskBody != null) {
                    SafeRunner.runSafely(logTag, new TaskRunnerActivityTask(this, taskBody, runActivity));
                    taskBody = lifecycleHolder.takePending(runActivity);
                } else {
                    return;
                }
            } while (flag == 0);
        } finally {
            ownerThread = prevOwner;
            busy = prevBusy;
            activity = prevActivity;
        }
    }

    static final String logTag;

    private static final String[] __localized;

    static {
        String[] decoded = new String[8];
        String encoded = "";
        int state = -1;
        int slot = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean decoding = length <= 1;
            while (true) {
                if (decoding) {
                    int index = pos;
                    while (true) {
                        char ch = chars[pos];
                        int mod = index % 5;
                        int key = 41;
                        if (mod != 0 && mod != 1) {
                            key = mod != 2 ? mod != 3 ? 50 : 95 : 79;
                        }
                        chars[pos] = (char) (ch ^ key);
                        index++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = index;
                    decoding = false;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    decoded[slot] = value;
                    switch (state) {
                        case 0:
                            encoded = "";
                            state = 1;
                            slot = 2;
                            break;
                        case 1:
                            encoded = "";
                            state = 2;
                            slot = 3;
                            break;
                        case 2:
                            encoded = "";
                            state = 3;
                            slot = 4;
                            break;
                        case 3:
                            encoded = "";
                            state = 4;
                            slot = 5;
                            break;
                        case 4:
                            encoded = "";
                            state = 5;
                            slot = 6;
                            break;
                        case 5:
                            slot = 7;
                            encoded = "";
                            state = 6;
                            break;
                        case 6:
                            __localized = decoded;
                            logTag = ActivityRunner.class.getSimpleName();
                            break outer;
                        default:
                            encoded = "";
                            state = 0;
                            slot = 1;
                            break;
                    }
                    break;
                }
                decoding = true;
            }
        }
    }
}
