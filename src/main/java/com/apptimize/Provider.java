/*
 * Holds an EventRecorder, an Engine, a ServiceBridge and a ServerClock for other components, plus
 * a running flag and a list of NamedRunnable listeners. The constructor registers the clock with
 * the engine, so the engine must be non-null. start sets the flag and throws IllegalStateException
 * when already running. stop clears the flag, then runs registered listeners in insertion order on
 * the calling thread while holding the list lock.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class Provider {
    private Engine scheduler;
    private ServiceBridge store;
    private EventRecorder settings;
    private List<NamedRunnable> listeners = new ArrayList<NamedRunnable>();
    private ServerClock monitor;

    /**
     * AtomicBoolean makes the running flag visible across threads for isRunning, which
     * StackCallDetector checks.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    public Provider(EventRecorder settings, Engine scheduler, ServiceBridge store) {
        this(settings, scheduler, store, null);
    }

    public Provider(EventRecorder settings, Engine scheduler, ServiceBridge store, ServerClock monitor) {
        this.settings = settings;
        this.scheduler = scheduler;
        this.store = store;
        // A missing clock is replaced by a new ServerClock. The resolved instance is the one
        // registered with the engine and returned by getMonitor.
        this.monitor = monitor != null ? monitor : new ServerClock();
        this.scheduler.registerClock(this.monitor);

        if (NamedRunnable.debugFlag) { ++instanceCount; }
    }

    public void start() {
        if (running.get()) throw new IllegalStateException(alreadyStartedMessage);
        running.set(true);
    }

    public void addListener(NamedRunnable runnable) {
        // The list lock is shared with stop, so a listener added from another thread during stop
        // waits until the loop finishes.
        synchronized (listeners) {
            listeners.add(runnable);
        }
    }

    public void stop() {
        int count = instanceCount;
        running.set(false);

        synchronized (listeners) {
            for (NamedRunnable runnable : listeners) {
                runnable.run();
                if (count != 0) {
                    break;
                }
            }
        }
    }

    public boolean isRunning() {
        return running.get();
    }

    public Engine getScheduler() {
        return scheduler;
    }

    public ServiceBridge getStore() {
        return store;
    }

    public EventRecorder getSettings() {
        return settings;
    }

    public ServerClock getMonitor() {
        return monitor;
    }

    private static final String alreadyStartedMessage = decode("");

    public static int instanceCount = 0;

    // XOR-decodes an obfuscated string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 10; break;
                case 1: key = 24; break;
                case 2: key = 54; break;
                case 3: key = 121; break;
                default: key = 20; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
