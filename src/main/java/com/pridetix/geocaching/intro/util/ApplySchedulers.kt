package com.pridetix.geocaching.intro.util

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Subscribes to the source on the IO scheduler and delivers its items on the main thread, as the
 * RxJava 1 Observable that the legacy fetchers return.
 */
fun <T> io.reactivex.Observable<T>.applySchedulers(): rx.Observable<T> =
    toV1().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
