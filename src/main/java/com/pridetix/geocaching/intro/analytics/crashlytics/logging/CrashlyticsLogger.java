/*
 * Forwards throwables, plain messages and tagged log lines to the object returned by l_2.D(),
 * through one shared INSTANCE. Every method sends only when c.i() returns true and l_2.D() is
 * non-null. Otherwise the input is dropped without any error.
 */
package com.pridetix.geocaching.intro.analytics.crashlytics.logging;

import android.util.Log;

import com.crashlytics.android.e.l_2;
import com.pridetix.geocaching.intro.analytics.EventTracker;

import i.a.a.a.c;

public final class CrashlyticsLogger implements EventTracker {
    public static final CrashlyticsLogger INSTANCE = new CrashlyticsLogger();

    /**
     * Private, so INSTANCE is the only instance.
     */
    private CrashlyticsLogger() {
    }

    @Override
    public void logEventPair(String tag, String msg) {
        // Event pairs take the same guarded path at verbose priority.
        logEventWithId(Log.VERBOSE, tag, msg);
    }

    public void logThrowable(Throwable throwable) {
        if (c.i()) {
            l_2 crashlytics = l_2.D();
            if (crashlytics != null) {
                crashlytics.a(throwable);
            }
        }
    }

    public void logMessage(String msg) {
        if (c.i()) {
            l_2 crashlytics = l_2.D();
            if (crashlytics != null) {
                crashlytics.a(msg);
            }
        }
    }

    @Override
    public void logEventWithId(int id, String tag, String msg) {
        if (c.i()) {
            l_2 crashlytics = l_2.D();
            if (crashlytics != null) {
                crashlytics.a(id, tag, msg);
            }
        }
    }
}
