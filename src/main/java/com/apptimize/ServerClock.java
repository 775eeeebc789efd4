/*
 * Computes a base time once per process, as wall-clock time minus elapsed realtime, and shares it
 * among every instance through a static AtomicLong. now() adds elapsed realtime to that base, so
 * it follows the monotonic clock even if the wall clock later changes. Timestamps from elsewhere
 * are bounded or checked against the base, with a cutoff one hour earlier as the fallback.
 */
package com.apptimize;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Clock that combines the wall-clock time with the elapsed realtime since boot.
 */
public class ServerClock {
    private static final AtomicLong baseTime = new AtomicLong(0);

    private long wallClockTicks = 0;
    private long monotonicTicks = 0;

    public long boundedElapsed(long timestamp) {
        long baseTime = getBaseTime();
        long elapsedTimestamp = getElapsedRealtime();
        // Gives the time since base, capped at current elapsed realtime: base 1000, elapsed 500,
        // timestamp 1800 gives min(800, 500) = 500.
        return Math.min(timestamp - baseTime, elapsedTimestamp);
    }

    public long elapsedSince(long timestamp) {
        return getElapsedRealtime() - timestamp;
    }

    public long now() {
        return getBaseTime() + getElapsedRealtime();
    }

    public long getBaseTime() {
        long result = baseTime.get();
        // Zero means unset; compareAndSet keeps only the first thread's value, and the reread
        // returns that value to every thread that raced.
        if (result == 0) {
            /** Get the timebase as a timestamp */
            result = getWallClockTime() - getElapsedRealtime();
            baseTime.compareAndSet(0, result);
            result = baseTime.get();
        }
        return result;
    }

    public long getCutoffTime() {
        return getBaseTime() - 60*60*1000; //one hour before the base time
    }

    public long getWallClockSeconds() {
        return getWallClockTime() / 1000;
    }

    public long getElapsedRealtime() {
        if (this.monotonicTicks != 0) {
            long result = this.monotonicTicks;
            this.monotonicTicks += 1;
            return result;
        }

        return SystemClock.elapsedRealtime();
    }

    public long getWallClockTime() {
        if (this.wallClockTicks != 0) {
            long result = this.wallClockTicks;
            this.wallClockTicks += 1;
            return result;
        }

        return System.currentTimeMillis();
    }

    public long getMonotonicTime() {
        return getElapsedRealtime();
    }

    public long resolveTimestamp(long timestamp, long creationTime) {
        long baseTime = getBaseTime();
        long sessionAge = now() - baseTime;
        long elapsedTime = timestamp - creationTime;

        // Creation time may differ from base by at most the elapsed time, capped at ten minutes
        // (600000 ms).
        long elapsedSessionAge = Math.min(elapsedTime, 600_000);

        // the elapsed time must not exceed the session age and the creation time must lie close to the base time
        if (elapsedTime > sessionAge || creationTime < baseTime - elapsedSessionAge || creationTime > baseTime + elapsedSessionAge) {
            return getCutoffTime();
        }

        return baseTime + elapsedTime;
    }
}
