/*
 * Observer base class whose onNext and onComplete do nothing. onError records the throwable with
 * CrashlyticsLogger and writes a warning under the "GEO" log tag.
 */
package com.pridetix.geocaching.intro.subscriber;

import android.util.Log;

import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger;

/**
 * Observer with empty callbacks that records and logs errors.
 */
public class SimpleObserver<T> extends io.reactivex.s.b<T> {

    @Override
    public void onError(Throwable e) {
        CrashlyticsLogger.recordException(e);
        Log.w("GEO", "Error thrown in SimpleSubscriber", e);
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onComplete() {

    }
}
