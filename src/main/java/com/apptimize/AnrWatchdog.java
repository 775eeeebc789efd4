/*
 * Runs a single background watchdog thread, a ConfigPollThread, and starts or stops it as activity
 * readiness changes. The constructor starts it at once when there is no observer or the observer
 * is not yet ready. Otherwise onActivityReady starts it, and onDismiss stops it. An
 * AtomicReference holds the running thread, so concurrent starts launch at most one thread and a
 * stop hands it to only one caller. Static helpers, reached from other classes through the access$
 * bridges, snapshot every thread's stack and sort the threads into two groups. One group holds
 * threads whose id was asked for or that are running watchdog code, and the other holds the rest.
 * Both groups are formatted into a StackReport.
 */
package com.apptimize;

import android.app.Activity;
import android.os.Looper;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

class AnrWatchdog implements ActivityReadyListener {
    /**
     * String table filled by the static initializer: keys[0] separates stack frames, keys[2] is
     * the watchdog thread's name, and keys[1], keys[3] and keys[4] are debug log messages.
     */
    private static final String[] keys;
    static final String tag;
    /**
     * Fully qualified name of ConfigPollThread; formatStack flags any stack holding a frame of
     * this class, which moves that thread into the interesting group.
     */
    private static final String threadClassName;
    /**
     * Orders both TreeMaps in captureStackTraces0; since a TreeMap treats comparator-equal keys as
     * one, this comparator also decides which threads collapse into a single entry.
     */
    private static Comparator<Thread> threadOrder;
    /**
     * Static, so each new instance overwrites the provider stored by the one before it.
     */
    static Provider settings;
    /**
     * Null while no watchdog runs; compareAndSet in startWatchdog and getAndSet in stopWatchdog
     * keep start and stop atomic with respect to each other.
     */
    private AtomicReference<ConfigPollThread> watchdogThread = new AtomicReference<>(null);

    // Decodes the obfuscated string table.
    static {
        // Five-entry table built by a small state machine: each pass XORs the chars of encoded
        // with a key that cycles over five positions by index mod 5, interns the result and stores
        // it in the current slot. State then steps -1, 0, 1, 2, 3 while filling slots 0, 2, 3, 4
        // in between.
        String[] decoded = new String[5];
        String encoded = "";
        int state = -1;
        int slot = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length;
            int size = length = chars.length;
            int pos = 0;
            int pending;
            if (size <= 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int next = pos;
                    while (true) {
                        char c = chars[pos];
                        int keyIndex = next % 5;
                        chars[pos] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 15 : 11 : 91 : 97 : 72));
                        next++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = next;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    String text = new String(chars).intern();
                    if (state != 0) {
                        if (state != 1) {
                            if (state != 2) {
                                if (state == 3) {
                                    decoded[slot] = text;
                                    // The last state publishes the table and assigns the remaining
                                    // static finals; Java requires each to be assigned exactly
                                    // once, so they are set here, just before leaving the loop.
                                    keys = decoded;
                                    tag = AnrWatchdog.class.getSimpleName();
                                    threadClassName = ConfigPollThread.class.getName();
                                    threadOrder = new ThreadIdComparator();
                                    break decode;
                                }
                                decoded[slot] = text;
                                encoded = "";
                                state = 0;
                                slot = 1;
                            } else {
                                decoded[slot] = text;
                                slot = 4;
                                encoded = "";
                                state = 3;
                            }
                        } else {
                            decoded[slot] = text;
                            encoded = "";
                            state = 2;
                            slot = 3;
                        }
                    } else {
                        decoded[slot] = text;
                        encoded = "";
                        state = 1;
                        slot = 2;
                    }
                    break;
                }
                pending = 1;
            }
        }
    }

    /**
     * Logs, records the provider statically, then decides whether to start the watchdog now. If
     * the observer already reports ready, no thread starts until the next onActivityReady
     * callback.
     */
    public AnrWatchdog(Provider provider, ActivityObserver activityObserver) {
        Logger.debugQuiet(tag, keys[4]);
        settings = provider;
        if (activityObserver == null) {
            startWatchdog();
            if (Apptimize.r == 0) {
                return;
            }
        }
        activityObserver.register(this);
        if (!activityObserver.isReady()) {
            startWatchdog();
        }
    }

    /**
     * Appends each thread's description and its formatted stack, in the map's comparator order.
     * Entries whose stack string is null or empty are skipped, and the entry whose key is the
     * given thread gets an extra append before its description.
     */
    private static String formatThreads(Map<Thread, String> map, Thread thread) {
        int i = Apptimize.r;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Thread, String> entry : map.entrySet()) {
            if (entry.getValue() != null && entry.getValue().length() > 0) {
                if (entry.getKey() == thread) {
                    sb.append("");
                }
                sb.append(describeThread(entry.getKey()));
                sb.append("");
                sb.append(entry.getValue());
                sb.append("");
            }
            if (i != 0) {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Static bridges that let other classes call the private static helpers below.
     */
    static StackReport access$400(Set set) {
        return captureStackTraces0(set);
    }

    static String access$600(Thread thread) {
        return describeThread(thread);
    }

    /**
     * getAndSet(null) gives the thread to exactly one caller, so a second stop, or a stop with
     * nothing running, does nothing. interrupt() ends any sleep or wait the thread is blocked in,
     * as standard Thread behavior.
     */
    private void stopWatchdog() {
        ConfigPollThread andSet = watchdogThread.getAndSet(null);
        if (andSet != null) {
            Logger.debugQuiet(tag, keys[1]);
            andSet.requestStop();
            andSet.interrupt();
        }
    }

    /**
     * A candidate thread is built on every call, but it is named and started only if the slot was
     * empty. If a watchdog is already running, the new object is dropped unstarted, so repeated
     * ready callbacks never stack threads.
     */
    private void startWatchdog() {
        ConfigPollThread configPollThread = new ConfigPollThread(this, 5000, null);
        if (watchdogThread.compareAndSet(null, configPollThread)) {
            Logger.debugQuiet(tag, keys[3]);
            configPollThread.setName(keys[2]);
            configPollThread.start();
        }
    }

    /**
     * Snapshots all live threads and splits them by interest. For example, with ids {1}, thread 1
     * goes to the interesting map, and thread 7 goes there only if its stack contains a
     * ConfigPollThread frame; otherwise thread 7 goes to the other map.
     */
    private static StackReport captureStackTraces0(Set<Long> ids) {
        int i = Apptimize.r;
        Thread mainThread;
        if (Looper.getMainLooper() != null) {
            mainThread = Looper.getMainLooper().getThread();
        } else {
            mainThread = null;
        }
        Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
        // Thread.getAllStackTraces may omit the main thread, so the main thread is added
        // explicitly to make sure it appears in the report.
        if (mainThread != null && !threads.containsKey(mainThread)) {
            threads.put(mainThread, mainThread.getStackTrace());
        }
        Map<Thread, String> interestingThreads = new TreeMap<>(threadOrder);
        Map<Thread, String> otherThreads = new TreeMap<>(threadOrder);
        AtomicBoolean noStacks = new AtomicBoolean();
        for (Map.Entry<Thread, StackTraceElement[]> threadEntry : threads.entrySet()) {
            // Threads with null or empty stacks are placed in neither map, so they count toward
            // neither size in the report.
            if (threadEntry.getValue() != null && threadEntry.getValue().length > 0) {
                String stackInfo = formatStack(threadEntry.getValue(), noStacks);
                // noStacks was just reset and set by formatStack for this thread alone, so it
                // never carries over from an earlier entry.
                if (ids.contains(threadEntry.getKey().getId()) || noStacks.get()) {
                    interestingThreads.put(threadEntry.getKey(), stackInfo);
                    if (i != 0) {
                        otherThreads.put(threadEntry.getKey(), stackInfo);
                    }
                } else {
                    otherThreads.put(threadEntry.getKey(), stackInfo);
                }
            }
            if (i != 0) {
                break;
            }
        }
        return new StackReport(formatThreads(interestingThreads, mainThread), interestingThreads.size(), formatThreads(otherThreads, mainThread), otherThreads.size());
    }

    /**
     * Name, a space and the Thread.State, for example "main RUNNABLE".
     */
    private static String describeThread(Thread thread) {
        return thread.getName() + " " + thread.getState();
    }

    @Override
    public void onActivityReady(Activity activity) {
        startWatchdog();
    }

    @Override
    public void onDismiss() {
        stopWatchdog();
    }

    /**
     * Joins frames with keys[0], putting the separator only between frames, and sets the flag when
     * any frame's class equals threadClassName. The flag is cleared first, so a null or empty
     * array returns "" with the flag false.
     */
    private static String formatStack(StackTraceElement[] stackTraceElements, AtomicBoolean noStack) {
        int i = Apptimize.r;
        noStack.set(false);
        if (stackTraceElements == null || stackTraceElements.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stackTraceElements) {
            if (sb.length() > 0) {
                sb.append(keys[0]);
            }
            if (element.getClassName().equals(threadClassName)) {
                noStack.set(true);
            }
            sb.append(element.toString());
            if (i != 0) {
                break;
            }
        }
        return sb.toString();
    }
}
