/*
 * Except for isWithinLastDay, each function builds an RxJava Func1 that maps one notification to
 * an Observable of either that notification or nothing, so an empty result drops it from the
 * stream. The filters test a fixed suppress flag, age over 24 hours, a screen permission flag and
 * a missing user token. Only the expiry and token filters pass the dropped notification's id to
 * onFiltered, and only the expiry and screen filters log the drop.
 */
package com.pridetix.geocaching.intro.souvenirs.notifications.filter

import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.souvenirs.logNotificationSuppressed
import com.pridetix.geocaching.intro.souvenirs.notification.model.SouvenirNotification

import java.util.Calendar
import java.util.TimeZone

import rx.Observable
import rx.functions.Func1

/**
 * suppress is captured when the Func1 is built, so the same decision applies to every notification
 * passed through it, and a drop is neither logged nor reported.
 */
fun suppressWhen(suppress : Boolean, ) = object : Func1<SouvenirNotification, Observable<SouvenirNotification>> {
    override fun call(notification : SouvenirNotification) : Observable<SouvenirNotification> {
        return if (suppress) {
            Observable.empty<SouvenirNotification>()
        } else {
            Observable.just(notification)
        }
    }
}

/**
 * The cutoff is the current instant minus 24 hours, and after is strict. For example, a
 * notification discovered 23 hours ago passes, but one discovered exactly 24 hours ago fails.
 */
fun isWithinLastDay(notification : SouvenirNotification) : Boolean {
    val yesterdaysTime = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        add(Calendar.HOUR, -24)
    }.time
    return notification.discoveredUtc.after(yesterdaysTime)
}

fun filterExpired(onFiltered: (Int) -> Unit) = object : Func1<SouvenirNotification, Observable<SouvenirNotification>> {
    override fun call(notification : SouvenirNotification) : Observable<SouvenirNotification> {
        if (isWithinLastDay(notification)) {
            return Observable.just(notification)
        }

        logNotificationSuppressed("Expired")
        // Expired drops are reported by id as well as logged, unlike screen exclusions, which are
        // only logged.
        onFiltered(notification.id)
        return Observable.empty<SouvenirNotification>()
    }
}

fun filterExcludedScreen(allowed : Boolean, screenName : String?) = object : Func1<SouvenirNotification, Observable<SouvenirNotification>> {
    override fun call(notification : SouvenirNotification) : Observable<SouvenirNotification> {
        if (allowed) {
            return Observable.just(notification)
        }

        logNotificationSuppressed("Excluded Screen - $screenName")
        return Observable.empty<SouvenirNotification>()
    }
}

fun filterWithoutToken(user : UserProfile, onFiltered: (Int) -> Unit) = object : Func1<SouvenirNotification, Observable<SouvenirNotification>> {
    override fun call(notification : SouvenirNotification) : Observable<SouvenirNotification> {
        // The token is read on each call, so a token set on the same UserProfile after this Func1
        // is built is seen by later notifications.
        return if (user.token == null) {
            onFiltered(notification.id)
            Observable.empty<SouvenirNotification>()
        } else Observable.just(notification)
    }
}
