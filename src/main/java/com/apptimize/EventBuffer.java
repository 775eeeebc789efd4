package com.apptimize;

import android.os.StrictMode;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * EventBuffer provides a way to store a list of events to be persisted to disk.
 * It has the following approach:
 * <ul>
 * <li>Constructor takes the specific Database instance to use.  Events via enqueue() will be added
 * to the database instance specified</li>
 * <li>enqueue() will add to a collection of pending events to be persisted</li>
 * <li>flush() is a try-type method which ensure pending events have a chance to be persisted.</li>
 * </ul>
 */
public class EventBuffer {
    private static final long PERSISTENCE_INTERVAL_MS = 2000L;

    private final List<Constants> pending = new LinkedList<>();
    private final Database database;
    private Provider config;
    private ScheduledFuture<?> flushTask;

    private EventBuffer(Database database, Provider p) {
        this.database = database;
        config = p;
    }

    public synchronized void enqueue(Constants r) {
        config.getStore().verifyState();
        pending.add(r);
    }

    public synchronized void clearPending() {
        config.getStore().verifyState();
        pending.clear();
    }

    public synchronized void flush() {
        config.getStore().verifyState();
        if (!pending.isEmpty()) {
            // temporarily disabling strict mode while writing to Db
            StrictMode.ThreadPolicy mode = StrictMode.allowThreadDiskWrites();
            try {
                EventSink3 sink = database.getWriter().openSink();
                try {
                    sink.storeRecords(pending);
                    sink.commit();
                } finally {
                    sink.close();
                }
            } finally {
                StrictMode.setThreadPolicy(mode);
            }

            pending.clear();
        }
    }

    public synchronized int size() {
        config.getStore().verifyState();
        return pending.size();
    }

    public static EventBuffer create(final Database db, Provider p,
                                     ScheduledExecutorService executor) {
        EventBuffer buffer = new EventBuffer(db, p);
        PersistTask task = new PersistTask(p, buffer);
        buffer.flushTask = executor.scheduleWithFixedDelay(task, PERSISTENCE_INTERVAL_MS,
                PERSISTENCE_INTERVAL_MS, TimeUnit.MILLISECONDS);

        return buffer;
    }

    public synchronized void writeTo(EventSink3 outputSink) {
        config.getStore().verifyState();
        if (!pending.isEmpty()) {
            outputSink.storeRecords(pending);
        }
    }

    public synchronized void stop() {
        flushTask.cancel(false);
    }

}
