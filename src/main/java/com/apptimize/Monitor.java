/*
 * Per-thread tracing that records enter, end, exit, debug and method events into a buffered text
 * file, with a second writer for debug log lines. Each trace call turns its target into a label,
 * then enqueue pushes it onto the calling thread's CachedRecord stack; popTrace later pops the
 * matching slot and writes one line with its start offset and elapsed time. Events deeper than
 * maxDepth are written at once without a duration. Writes schedule a delayed flush on the main
 * looper, and the first exception in any tracing call sets a static flag that stops all later
 * tracing.
 */
package com.apptimize;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Monitor {
    private static final String[] strings = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", ""
    };
    static final String tag = Monitor.class.getSimpleName();
    private static Monitor sharedInstance;
    public static Monitor instance;
    /**
     * Number of buffered stack slots per thread; at this depth or deeper, record writes the event
     * immediately and popTrace only unwinds the counter.
     */
    static int maxDepth = 4;
    static int bufferSize = 50;
    /**
     * Static and set by logException, so one failure silences every trace method from then on; no
     * method here clears it.
     */
    private static boolean disabled = false;
    private static String ownPackage = ApptimizeBootstrap2.signature;
    private static String excludedName = "";
    private static String excludedNameA = "";
    private static String excludedNameB = "";
    private static String methodLabel = "";
    private static String debugLabel = "";
    private static String endLabel = "";
    private static String enterLabel = "";
    private static String exitLabel = "";
    public static int depth = 0;
    /**
     * Per-thread trace stacks keyed by thread id, guarded by synchronizing on the cache object
     * itself.
     */
    private EntryLruCache threadStates = new EntryLruCache(this);
    /**
     * Null when tracing is compiled out, which makes callerName return an empty string before
     * touching the stack.
     */
    private static final ConcurrentHashMap<Class<?>, String> classNameCache =
            BuildConfig.tracingEnabled ? new ConcurrentHashMap<Class<?>, String>() : null;
    private Map<Method, String> methodNames = new HashMap<>();
    /**
     * Memoizes isTraced per Method as 1 or 0 so the name comparisons run only once for each
     * method.
     */
    private Map<Method, Long> methodFlags = new HashMap<>();
    OutputStreamWriter writer = null;
    OutputStreamWriter debugWriter = null;
    /**
     * True once a flush task is posted; while it stays true, scheduleFlush posts nothing more.
     */
    boolean flushScheduled = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reference point for every timestamp written: lines show microseconds elapsed since this
     * Monitor was built.
     */
    private long startNanos = System.nanoTime();

    private Monitor(Context context, boolean enableMonitoring) {
        try {
            if (enableMonitoring) {
                Logger.d(tag, strings[10] + context.getFilesDir().getAbsolutePath());
                File file = new File(context.getFilesDir().getAbsolutePath(), strings[11]);
                // Deleting first and then opening in append mode means each new Monitor starts
                // from an empty trace file.
                file.delete();
                writer = new OutputStreamWriter(new FileOutputStream(file, true), strings[12]);
                System.out.println(strings[6] + writer + strings[5] + file);
            }

            Logger.e(tag, strings[8] + context.getFilesDir().getAbsolutePath() + "" + strings[13]);
            File debugFile = new File(context.getFilesDir().getAbsolutePath(), strings[7]);
            debugFile.delete();
            // The debug writer is opened whether or not monitoring is enabled, so logDebug output
            // works with tracing off.
            debugWriter = new OutputStreamWriter(new FileOutputStream(debugFile, true), strings[4]);
            System.out.println(strings[3] + debugWriter + strings[14] + debugFile);
        } catch (Exception error) {
            Logger.v(tag, strings[9], error);
        }
    }

    private String describeMethod(Method method) {
        // Method.toString is cached under the map's own lock because several threads may trace
        // methods at once.
        synchronized (methodNames) {
            String description = methodNames.get(method);
            if (description == null) {
                description = method.toString();
                methodNames.put(method, description);
            }
            return description;
        }
    }

    private CachedRecord currentThreadState() {
        Long currentThreadId = Thread.currentThread().getId();
        CachedRecord state = null;

        // The lock protects the shared cache during lookup and insert; the returned record is used
        // after the lock is released.
        synchronized (threadStates) {
            state = threadStates.get(currentThreadId);
            if (state == null) {
                state = new CachedRecord(this, currentThreadId, Thread.currentThread().getName());
                threadStates.put(currentThreadId, state);
            }
        }
        return state;
    }

    public void traceStart(Object target) {
        if (BuildConfig.tracingEnabled && !disabled) {
            try {
                enqueue(Payload.ENTER, describe(target));
            } catch (Exception error) {
                logException(error);
            }
        }
    }

    public void traceEnd(Object target) {
        if (BuildConfig.tracingEnabled && !disabled) {
            try {
                enqueue(Payload.END, describe(target));
            } catch (Exception error) {
                logException(error);
            }
        }
    }

    private void scheduleFlush() {
        if (!flushScheduled) {
            handler.postDelayed(new FlushWritersTask(this), 5000L);
            flushScheduled = true;
        }
    }

    /**
     * Result is cached per target class, so the stack walk runs once per class and later calls
     * return the same text.
     */
    public static String callerName(Object target) {
        if (classNameCache == null) {
            return "";
        }

        String cached = classNameCache.get(target.getClass());
        if (cached != null) {
            return cached;
        }

        String fallback = strings[17];
        try {
            fallback = strings[15];
            StackTraceElement[] currentThreadFrames = Thread.currentThread().getStackTrace();
            int last = 0;
            for (; last < currentThreadFrames.length; ++last) {
                // A frame without a file name makes equals throw, which lands in the catch and
                // returns the default text without caching it.
                String fileName = currentThreadFrames[last].getFileName();
                if (fileName.equals(strings[16])) {
                    // The caller is taken two frames past the marker frame; for example, a marker
                    // at index 3 picks frame 5 for the file and line, then searches from frame 6
                    // for a class name.
                    int idx = last + 2;
                    if (idx < currentThreadFrames.length) {
                        fallback = currentThreadFrames[idx].getFileName() + "" + currentThreadFrames[idx].getLineNumber();
                        String prevFileName = currentThreadFrames[idx].getFileName();

                        // Look for the nearest following frame from the same file with a named class
                        for (idx = last + 3; idx < currentThreadFrames.length; ++idx) {
                            if (MiscUtils.safeEquals(prevFileName, currentThreadFrames[idx].getFileName())) {
                                String className = currentThreadFrames[idx].getClassName();

                                // Class names in which a separator is followed by a digit are
                                // passed over, so the search keeps going to a later frame from the
                                // same file.
                                if (className != null && !hasLineNumberSuffix(className)) {
                                    int cutIndex = className.lastIndexOf("");
                                    if (cutIndex != -1) {
                                        className = className.substring(cutIndex + 1);
                                    }
                                    fallback = className + "" + currentThreadFrames[idx].getMethodName() + "" + fallback;
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
            }
            // Only reached when no exception occurred, so failed lookups are retried on the next
            // call.
            classNameCache.put(target.getClass(), fallback);
        } catch (Exception error) {
            fallback = strings[17];
        }
        return fallback;
    }

    /**
     * Returns true when some occurrence of the separator is directly followed by a digit; a
     * separator in the last position ends the scan. For example, a separator at index 5 with '7'
     * at index 6 gives true.
     */
    private static boolean hasLineNumberSuffix(String tag) {
        for (int c = 0; c < tag.length();) {
            c = tag.indexOf("", c);
            if (c < 0 || c == tag.length() - 1) {
                break;
            }
            ++c; // go to the next character
            if (tag.charAt(c) >= '0' && tag.charAt(c) <= '9') {
                return true;
            }
        }
        return false;
    }

    /**
     * Named types supply their own label; any other target is described by the text of a public
     * method looked up by name, and any failure keeps the default text.
     */
    private String describe(Object target) {
        String description = strings[26];
        try {
            if (target instanceof NamedRunnable) {
                description = ((NamedRunnable) target).getName();
            } else if (target instanceof LazyValue) {
                description = ((LazyValue) target).getName();
            } else if (target instanceof NamedComponent) {
                description = ((NamedComponent) target).getName();
            } else {
                // A null target matches none of the instanceof checks and throws here, so it also
                // gets the default text.
                description = target.getClass().getMethod(strings[25]).toString();
            }
        } catch (Exception error) {
            // fall through to default text
        }
        return description;
    }

    public void traceEvent(NamedComponent component) {
        if (BuildConfig.tracingEnabled && !disabled) {
            try {
                enqueue(Payload.EXIT, describe(component));
            } catch (Exception error) {
                logException(error);
            }
        }
    }

    public void traceMark(Object target) {
        if (BuildConfig.tracingEnabled && !disabled) {
            try {
                enqueue(Payload.DEBUG, describe(target));
            } catch (Exception error) {
                logException(error);
            }
        }
    }

    /**
     * A method is traced unless its name equals one of the four configured names; the answer is
     * stored once and reused.
     */
    private boolean isTraced(Method method) {
        Long flag;
        synchronized (methodFlags) {
            flag = methodFlags.get(method);
            if (flag == null) {
                boolean shouldTrace = true;
                String targetName = method.getName();

                if (MiscUtils.safeEquals(ownPackage, targetName) || MiscUtils.safeEquals(excludedName, targetName)
                        || MiscUtils.safeEquals(excludedNameA, targetName) || MiscUtils.safeEquals(excludedNameB, targetName)) {
                    shouldTrace = false;
                }
                flag = shouldTrace ? 1L : 0L;
                methodFlags.put(method, flag);
            }
        }
        return flag == 1L;
    }

    public void traceMethod(Method method, int flags) {
        if (BuildConfig.tracingEnabled && !disabled && null != method) {
            try {
                if (isTraced(method)) {
                    enqueue(Payload.METHOD, describeMethod(method));
                }
            } catch (Exception error) {
                logException(error);
            }
        }
    }

    /**
     * Both static loggers go through the public instance field rather than getInstance, and do
     * nothing while it is null.
     */
    public static void logDebug(String message) {
        Monitor current = instance;
        if (current != null) {
            current.emit(message, true);
        }
    }

    public static void log(String message) {
        Monitor current = instance;
        if (current != null) {
            current.emit(message, false);
        }
    }

    public void popTrace() {
        if (BuildConfig.tracingEnabled && !disabled) {
            try {
                CachedRecord state = currentThreadState();
                // Pops made while skipping only unwind the skip count and never touch buffered
                // entries.
                if (state.skipCount > 0) {
                    --state.skipCount;
                    return;
                }

                // The depth is decremented before the maxDepth check; with maxDepth 4, depth 5
                // becomes 4 and returns because record already wrote that entry, while depth 3
                // becomes 2 and writes slot 2.
                if (state.depth <= 0 || --state.depth >= maxDepth) {
                    return;
                }
                long startTime = state.items[state.depth].timeMillis;
                // The slot's timeMillis holds a nanoTime value set in record, so elapsed is in
                // nanoseconds here and write divides it by 1000.
                long elapsed = System.nanoTime() - state.items[state.depth].timeMillis;
                write(state.threadName, state.threadId, state.items[state.depth].state,
                        state.items[state.depth].label, state.depth, startTime, elapsed);
            } catch (Exception error) {
                logException(error);
            }
        }
    }

    private void enqueue(Payload state, String name) {
        CachedRecord current = currentThreadState();

        // While skipping, each new event only deepens the skip count, so the matching popTrace
        // calls unwind it before real entries.
        if (current.skipCount > 0) {
            ++current.skipCount;
        } else {
            record(current, state, name, System.nanoTime());
        }
    }

    private void record(CachedRecord current, Payload state, String name, long time) {
        if (current.depth < maxDepth) {
            // Slots are created lazily and then reused, so each depth level keeps one TrackedItem
            // for the thread's lifetime.
            if (null == current.items[current.depth]) {
                current.items[current.depth] = new TrackedItem(this, null);
            }
            current.items[current.depth].state = state;
            current.items[current.depth].label = name;
            current.items[current.depth].timeMillis = time;
        } else {
            // Too deep to buffer: write the entry out right away without a duration
            write(current.threadName, current.threadId, state, name, current.depth, System.nanoTime(), -1L);
        }
        // Depth grows even for unbuffered events so that every popTrace pairs with the right
        // level.
        ++current.depth;
    }

    private void write(String threadName, long threadId, Payload kind, String name, int level, long startTime, long elapsed) {
        if (writer != null) {
            synchronized (writer) {
                try {
                    // Each event kind maps to its own label; any other kind falls back to a fixed
                    // default text.
                    String tail =
                            kind == Payload.METHOD ? methodLabel : kind == Payload.DEBUG ? debugLabel :
                                    kind == Payload.END ? endLabel : kind == Payload.ENTER ? enterLabel :
                                            kind == Payload.EXIT ? exitLabel : strings[19];

                    // Times are printed in microseconds: a start 2,500,000 ns after startNanos
                    // prints 2500, and an elapsed of -1 from record prints 0 because integer
                    // division truncates.
                    writer.write(threadName + "" + threadId + ""
                                    + level + " " + (startTime - startNanos) / 1000L + strings[21] + elapsed / 1000L
                                    + strings[18] + tail + " " + name + "\n");
                    // Called inside the writer lock, so at most one flush is pending per posting
                    // window.
                    scheduleFlush();
                } catch (Exception error) {
                    Logger.e(tag, strings[20], error);
                }
            }
        }
    }

    /**
     * Debug lines go to the debug file and are also echoed through Logger.v; plain lines go to the
     * trace file and are skipped if it never opened.
     */
    private void emit(String line, boolean isDebug) {
        OutputStreamWriter stream = isDebug ? debugWriter : writer;
        if (stream != null) {
            CachedRecord current = currentThreadState();

            synchronized (stream) {
                try {
                    line = current.threadName + "" + current.threadId + ""
                            + current.depth + " " + (System.nanoTime() - startNanos) / 1000L
                            + strings[24] + line;
                    stream.write(line + "\n");
                    if (isDebug) {
                        Logger.v(tag, strings[23] + line);
                    }
                    scheduleFlush();
                } catch (Exception error) {
                    Logger.e(tag, strings[22], error);
                }
            }
        }
    }

    /**
     * The first call fixes the context and tracing setting; later calls ignore their argument.
     */
    public static Monitor getInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new Monitor(context, BuildConfig.tracingEnabled);
        }
        return sharedInstance;
    }

    private void logException(Exception error) {
        // Tracing is turned off before writing, so no further trace events are recorded even if
        // logging the error itself fails.
        disabled = true;
        try {
            if (writer != null) {
                synchronized (writer) {
                    try {
                        writer.write(strings[0] + error.getMessage() + " " + Logger.getStackTraceString(error) + "\n");
                        // Flushed immediately rather than waiting for the scheduled flush, so the
                        // error reaches the file right away.
                        writer.flush();
                    } catch (Exception innerError) {
                        Logger.e(tag, strings[1], innerError);
                    }
                }
            }
            Logger.e(tag, strings[2], error);
        } catch (Exception exception) {
        }
    }
}
