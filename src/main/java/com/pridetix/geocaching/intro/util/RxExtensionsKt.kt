/*
 * Bridges RxJava 1 and 2: adds version-1 subscriptions to a composite with chaining, and converts
 * version-2 observables to version 1.
 */
package com.pridetix.geocaching.intro.util

import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.BackpressureStrategy

fun rx.Subscription.addTo(composite: rx.subscriptions.CompositeSubscription): rx.Subscription {
    composite.add(this)
    return this
}

/**
 * LATEST keeps only the newest undelivered item when the version-1 subscriber requests more slowly
 * than items arrive.
 */
fun <T> io.reactivex.Observable<T>.toV1(): rx.Observable<T> = RxJavaInterop.toV1Observable(this, BackpressureStrategy.LATEST)
