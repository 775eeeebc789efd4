/*
 * RxJava 2 observer base that ignores values and completion and only reports errors, to
 * Crashlytics and as a warning log; subclasses override what they need.
 */
package com.pridetix.geocaching.intro.rx;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import io.reactivex.observers.DisposableObserver;

public class SimpleObserver<T> extends DisposableObserver<T> {
	@Override
	public void onNext(T object) {
		//NOOP
	}

	@Override
	public void onError(Throwable e) {
		Crashlytics.getInstance().core.logException(e);
		Log.w("GEO", "Error thrown in SimpleSubscriber", e);
	}

	@Override
	public void onComplete() {
		//NOOP
	}
}
