/*
 * Runs a watchdog loop on its own thread. Each round it snapshots two counters, posts one task to
 * the main looper and enqueues another on TaskQueue, waits about intervalMillis, and then compares
 * the counters with the snapshot. If both changed, it starts another round. If either is
 * unchanged, it captures stacks through AnrWatchdog, sends one ANR report through the core
 * reporter and ends. requestStop, an interrupt or an attached debugger also end the loop, and a
 * nonzero Apptimize.r limits the thread to a single round.
 */
package com.apptimize;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Watchdog thread that pings the main thread and a worker, then reports a stack
 * trace when either of them did not respond within the interval.
 */
class ConfigPollThread extends Thread {
    /**
     * Log texts and labels, decoded once when the class loads; run() picks them by fixed index.
     */
    private static final String[] messages = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    final AnrWatchdog watchdog;
    private final int intervalMillis;
    private final Handler mainHandler;
    /**
     * volatile: run() compares these before and after the wait, so writes made from any other
     * thread must be visible here.
     */
    private volatile int lastVersion = 0;
    private volatile int lastRevision = 0;
    /**
     * requestStop does not interrupt a sleep, so a stop is noticed only after the current sleep
     * step returns.
     */
    private final AtomicBoolean stopRequested = new AtomicBoolean(false);

    public void requestStop() {
        stopRequested.set(true);
    }

    /**
     * One instance of each tick task is reused every round; postTask goes to the main looper and
     * pollTask to TaskQueue.
     */
    private final NamedRunnable postTask = new MainThreadTick(this);

    private final NamedRunnable pollTask = new WorkerThreadTick(this);

    private ConfigPollThread(AnrWatchdog watchdog, int intervalMillis) {
        // Null when there is no main looper; run() then returns at once.
        this.mainHandler =
                Looper.getMainLooper() == null ? null : new Handler(Looper.getMainLooper());
        this.watchdog = watchdog;
        this.intervalMillis = intervalMillis;
    }

    ConfigPollThread(AnrWatchdog watchdog, int intervalMillis, SyntheticAccess access) {
        this(watchdog, intervalMillis);
    }

    /**
     * Static get and set pairs for the two counters; each setter returns the value it assigned.
     */
    static int _access$100(ConfigPollThread thread) {
        return thread.lastVersion;
    }

    static int _access$102(ConfigPollThread thread, int version) {
        thread.lastVersion = version;
        return version;
    }

    static int _access$300(ConfigPollThread thread) {
        return thread.lastRevision;
    }

    static int _access$302(ConfigPollThread thread, int revision) {
        thread.lastRevision = revision;
        return revision;
    }

    @Override
    public void run() {
        // Read once per run. When nonzero, each wait is a single sleep, the debugger exit is
        // skipped, and the thread ends after its first round.
        int flag = Apptimize.r;
        if (mainHandler == null) {
            return;
        }
        Logger.debugQuiet(AnrWatchdog.TAG, messages[7]);
        try {
            while (!stopRequested.get()) {
                // Snapshots are taken before posting, so any difference after the wait happened
                // during this round.
                int versionCopy = lastVersion;
                int revisionCopy = lastRevision;

                Logger.debugQuiet(AnrWatchdog.TAG, messages[5]);

                mainHandler.post(postTask);

                TaskQueue.enqueue(pollTask);

                // While MethodTracer is active with a positive depth, the wait is split into
                // depth-sized sleeps, each followed by a stack dump. For example, interval 5000
                // and depth 1500 give 5000, 3500, 2000, 500, then -1000: four sleeps totalling
                // 6000 ms.
                int timeLeft = intervalMillis;
                int waitTime;
                if (MethodTracer.instance != null && MethodTracer.depth > 0) {
                    waitTime = MethodTracer.depth;
                } else {
                    waitTime = intervalMillis;
                }
                do {
                    if (stopRequested.get() || timeLeft <= 0) {
                        break;
                    }
                    Thread.sleep(waitTime);
                    if (MethodTracer.instance != null && MethodTracer.depth > 0) {
                        StackReport stacks = AnrWatchdog.renderStacks(new TraceStackSource(this));
                        MethodTracer.log(
                                stacks.headline + "" + stacks.backtrace);
                    }
                    timeLeft -= waitTime;
                } while (flag == 0);

                if (stopRequested.get()) {
                    break;
                }
                // An attached debugger ends the watchdog with no report.
                if (Debug.isDebuggerConnected() && flag == 0) {
                    break;
                }
                Logger.debugQuiet(AnrWatchdog.TAG,
                        messages[6] + lastVersion + messages[13] + versionCopy);
                Logger.debugQuiet(AnrWatchdog.TAG,
                        messages[1] + lastRevision + messages[4] + revisionCopy);
                // both sides responded: keep watching
                if (lastVersion != versionCopy && lastRevision != revisionCopy) {
                    // With a nonzero Apptimize.r, one round in which both sides responded is
                    // enough, and the thread ends.
                    if (flag != 0) {
                        break;
                    }
                    continue;
                }
                // At least one counter is unchanged. The label is messages[3] when lastRevision is
                // unchanged, messages[2] when the headline contains messages[12], and messages[10]
                // otherwise.
                StackReport stacks = AnrWatchdog.renderStacks(
                        new AnrStackSource(this));
                String stackType;
                if (lastRevision == revisionCopy && flag == 0) {
                    stackType = messages[3];
                } else if (stacks.headline.contains(messages[12])) {
                    stackType = messages[2];
                } else {
                    stackType = messages[10];
                }
                String stack = stacks.headline + "" + stacks.backtrace;
                // At most one report per run, because the break below ends the loop after
                // reporting.
                AnrWatchdog.core.getReporter().report(
                        ReportKind.ANR,
                        new AnrEventData(this, stackType, stack));

                Logger.debugQuiet(AnrWatchdog.TAG, messages[8] + stackType);
                Logger.debugQuiet(AnrWatchdog.TAG, messages[15] + stack);
                Logger.debugQuiet(AnrWatchdog.TAG, messages[0] + stacks.headline);
                Logger.debugQuiet(AnrWatchdog.TAG, messages[14] + stacks.backtrace);
                break;
            }
        } catch (InterruptedException e) {
            // An interrupt during a sleep ends the watchdog; the final log line still runs.
            Logger.debugQuiet(AnrWatchdog.TAG, messages[11]);
        }
        Logger.debugQuiet(AnrWatchdog.TAG, messages[9]);
    }

    /**
     * Reverses a per-character XOR whose key cycles through five values by index, and interns the
     * result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int position = i % 5;
            chars[i] = (char) (chars[i] ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 113 : 99 : 34 : 118 : 70));
        }
        return new String(chars).intern();
    }
}
