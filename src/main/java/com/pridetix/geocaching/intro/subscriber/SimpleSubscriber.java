package com.pridetix.geocaching.intro.subscriber;

import android.util.Log;

import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger;

import rx.Subscriber;

/**
 * Subscriber with empty callbacks that records and logs errors.
 */
public class SimpleSubscriber<T> extends Subscriber<T> {
    @Override
    public void onStart() {
        // Nothing to do on start
    }

    /**
     * Errors are recorded and logged, never rethrown; a subclass overriding this without calling
     * super loses both.
     */
    @Override
    public void onError(Throwable e) {
        CrashlyticsLogger.recordException(e);
        Log.w("GEO", "Error thrown in SimpleSubscriber", e);
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onCompleted() {

    }
}
