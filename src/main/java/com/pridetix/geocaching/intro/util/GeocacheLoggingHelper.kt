/*
 * Records a geocache log that the user submitted, then updates local state according to the log
 * type. processLog always sends an analytics event through logEvent first. It then branches on the
 * log type id, updating the user's found count, first-time flags in UserSharedPrefs, the log table
 * and the sync job, and it tells the callback after each database mark. A final step runs for
 * every type when didFindCache is true.
 */
@file:JvmName("GeocacheLoggingHelper")

package com.pridetix.geocaching.intro.util

import analytics.AnalyticsLogger
import analytics.booleanLabel
import analytics.logTypeLabel
import analytics.setUserProperty
import background.SyncLogsJob
import background.updateWidget
import callbacks.GeocacheLogCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.sharedprefs.UserSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.clearLastLog
import com.pridetix.geocaching.intro.sharedprefs.getDidNotFindTime
import com.pridetix.geocaching.intro.sharedprefs.getFoundTime
import com.pridetix.geocaching.intro.sharedprefs.setDidNotFindTime
import com.pridetix.geocaching.intro.sharedprefs.setFoundTime
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.LegacyGeocache
import hashing.CodeHasher
import store.GeocacheStore
import java.util.Date

suspend fun processLog(
    geocache: LegacyGeocache,
    logMetadata: GeocacheLogTypeMetadata,
    didFindCache: Boolean,
    user: User,
    prefs: UserSharedPrefs,
    callback: GeocacheLogCallback,
    database: GeoDatabase
) {
    logEvent(geocache, logMetadata)
    // Found it, attended and webcam photo share one branch. Any other type gets only the analytics
    // event and the didFindCache step.
    when (logMetadata.type.id) {
        GeocacheLogTypeMetadata.FOUND_IT.type.id,
        GeocacheLogTypeMetadata.ATTENDED.type.id,
        GeocacheLogTypeMetadata.WEBCAM_PHOTO.type.id -> {
            val app = GeoApplication.instance()
            // The count is raised before the analytics property and widget update so that both see
            // the new value. user.save() later persists it.
            user.foundCount += 1

            FirebaseAnalytics.getInstance(app).setUserProperty(user.foundCount)
            updateWidget(app, user)

            // A found log cancels the pending log sync, while the did-not-find branch schedules
            // one.
            SyncLogsJob.cancelSync(app)
            prefs.clearLastLog()
            // The found time is written as 1 only while it is still -1, so after the first found
            // log it stays unchanged.
            if (prefs.getFoundTime() == -1) {
                prefs.setFoundTime(1)
            }
            user.save()
            database.logDao().apply {
                // The log is marked with the current time in epoch milliseconds before the
                // callback hears about it.
                markFound(geocache.code, Date().time)
                callback.onLogged(geocache.code, logMetadata.type)
            }
        }
        GeocacheLogTypeMetadata.WILL_ATTEND.type.id -> {
            database.logDao().apply {
                markWillAttend(geocache.code, Date().time)
                callback.onLogged(geocache.code, logMetadata.type)
            }
        }
        GeocacheLogTypeMetadata.DID_NOT_FIND.type.id -> {
            if (prefs.getDidNotFindTime() == -1) {
                prefs.setDidNotFindTime(1)
            }
            database.logDao().apply {
                markDidNotFind(geocache.code, Date().time)
                callback.onLogged(geocache.code, logMetadata.type)
            }
            SyncLogsJob.scheduleSync(GeoApplication.instance())
        }
    }
    // Runs after whichever branch matched, including none. It lowers hiddenCount, reports the
    // cache as unfound and marks its log as synced.
    if (didFindCache) {
        user.hiddenCount -= 1
        callback.onUnfound(geocache.code)
        database.logDao().markLogSynced(geocache.code, true)
    }
}

private fun logEvent(geocache: LegacyGeocache, logType: GeocacheLogTypeMetadata) {
    // A new hasher is made on each call. The event carries both the raw cache code and its hash.
    val hasher = CodeHasher()
    // The boolean label says whether the logged cache is the one GeocacheStore currently holds.
    AnalyticsLogger.logCacheLog(
        GeoApplication.instance(),
        CacheType.fromId(geocache.cacheType.geocacheTypeId).label,
        logTypeLabel(logType),
        booleanLabel(GeocacheStore.currentCode() == geocache.code),
        geocache.code,
        hasher.hash(geocache.code)
    )
}
