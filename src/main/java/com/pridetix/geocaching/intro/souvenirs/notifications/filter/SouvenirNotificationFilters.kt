package com.pridetix.geocaching.intro.souvenirs.notifications.filter

import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.souvenirs.logNotificationSuppressed
import com.pridetix.geocaching.intro.souvenirs.notifications.model.SouvenirNotification

import java.util.Calendar
import java.util.TimeZone

import rx.c
import rx.l.g_2

/**
 * suppress is read once when the filter is built, so every notification passing through this
 * filter gets the same outcome.
 */
fun suppressWhen(suppress : Boolean, ) = object : g_2<SouvenirNotification, c<SouvenirNotification>> {
    override fun call(notification : SouvenirNotification) : c<SouvenirNotification> {
        return if (suppress) {
            c.F<SouvenirNotification>()
        } else {
            c.T(notification)
        }
    }
}

/**
 * The cutoff is exactly 24 hours before now. after() is strict, so a notification discovered at
 * the cutoff instant counts as expired.
 */
fun isWithinLastDay(notification : SouvenirNotification) : Boolean {
    val yesterdaysTime = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        add(Calendar.HOUR, -24)
    }.time
    return notification.discoveredUtc.after(yesterdaysTime)
}

/**
 * Only dropped notifications report their id through onFiltered. Notifications from the last day
 * pass with no callback.
 */
fun filterExpired(onFiltered: (Int) -> Unit) = object : g_2<SouvenirNotification, c<SouvenirNotification>> {
    override fun call(notification : SouvenirNotification) : c<SouvenirNotification> {
        if (isWithinLastDay(notification)) {
            return c.T(notification)
        }

        logNotificationSuppressed("Expired")
        onFiltered(notification.id)
        return c.F<SouvenirNotification>()
    }
}

fun filterExcludedScreen(allowed : Boolean, screenName : String) = object : g_2<SouvenirNotification, c<SouvenirNotification>> {
    override fun call(notification : SouvenirNotification) : c<SouvenirNotification> {
        if (allowed) {
            return c.T(notification)
        }

        logNotificationSuppressed("Excluded Screen - $screenName")
        return c.F<SouvenirNotification>()
    }
}

/**
 * The token is checked on each call, not when the filter is built. While it is null, every
 * notification is dropped and its id is reported.
 */
fun filterWithoutToken(user : UserProfile, onFiltered: (Int) -> Unit) = object : g_2<SouvenirNotification, c<SouvenirNotification>> {
    override fun call(notification : SouvenirNotification) : c<SouvenirNotification> {
        return if (user.token == null) {
            onFiltered(notification.id)
            c.F<SouvenirNotification>()
        } else c.T(notification)
    }
}
