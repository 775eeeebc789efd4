/*
 * RxJava 1 counterpart of SimpleObserver: start, completion and value callbacks do nothing, while
 * errors go to Crashlytics and a warning log.
 */
package com.pridetix.geocaching.intro.rx;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import rx.Subscriber;

public class SimpleSubscriber<T> extends Subscriber<T> {
	@Override
	public void onStart() {
		//NOOP
	}

	@Override
	public void onCompleted() {
		//NOOP
	}

	@Override
	public void onError(Throwable e) {
		Crashlytics.getInstance().core.logException(e);
		Log.w("GEO", "Error thrown in SimpleSubscriber", e);
	}

	@Override
	public void onNext(T object) {
		//NOOP
	}
}
