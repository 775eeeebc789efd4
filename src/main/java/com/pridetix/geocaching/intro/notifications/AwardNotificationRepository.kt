/*
 * Keeps award notifications behind a queue table, where each stored notification has a queue row
 * keyed by its timestamp with a type code. The repository maps each value of the observed queue
 * flow to the matching badge or challenge record. Queue rows with no record or with an expired
 * timestamp are deleted as they pass, and expired notifications are held back while null still
 * passes. upsert writes the queue row and the typed record in one transaction.
 */
package com.pridetix.geocaching.intro.notifications

import androidx.room.withTransaction
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.push.AwardNotification
import com.pridetix.geocaching.intro.database.push.BadgeNotification
import com.pridetix.geocaching.intro.database.push.ChallengeNotification
import com.pridetix.geocaching.intro.database.push.QueuedNotification
import com.pridetix.geocaching.intro.util.isExpired
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

class AwardNotificationRepository(
    private val db: GeoDatabase
) {

    fun getNotificationFlow() = notificationDao().observeAll()
        .flowOn(Dispatchers.IO)
        .map { queued ->
            withContext(Dispatchers.IO) {
                queued?.let { findNotification(it) }
            }.also { notification ->
                // Queue entries without a matching notification are dropped
                if (notification == null && queued != null) {
                    notificationDao().deleteByTimestamp(queued.timestamp)
                }
            }
        }
        .onEach {
            if (it != null && it.timestamp.isExpired()) {
                deleteNotification(it)
            }
        }
        .filter { !(it != null && it.timestamp.isExpired()) }

    private fun findNotification(queuedNotification: QueuedNotification): AwardNotification? {
        // Code 0 reads the badge table and 2 the challenge table. Any other code throws, and the
        // exception ends collection of the flow.
        return when (queuedNotification.type) {
            0 -> db.badgeNotificationDao()
                .findByTimestamp(queuedNotification.timestamp)
            2 -> db.challengeNotificationDao()
                .findByTimestamp(queuedNotification.timestamp)
            else -> throw IllegalArgumentException("QueuedNotification contained an unsupported enumeration")
        }
    }

    /**
     * Deletes only the queue row and leaves the badge or challenge record stored.
     */
    suspend fun deleteNotification(notification: AwardNotification) {
        notificationDao().deleteByTimestamp(notification.timestamp)
    }

    private fun notificationDao() = db.queuedNotificationDao()
}

// Queue type: 0 for badge notifications, 2 for all others
private fun AwardNotification.toQueued() = QueuedNotification(
    timestamp,
    if (this is BadgeNotification) 0 else 2
)

suspend fun AwardNotification.upsert(database: GeoDatabase): AwardNotification {
    // The queue row and typed record commit together or not at all.
    database.withTransaction {
        database.queuedNotificationDao().insert(toQueued())
        when (this@upsert) {
            is BadgeNotification -> database.badgeNotificationDao().insert(this@upsert)
            is ChallengeNotification -> database.challengeNotificationDao().insert(this@upsert)
        }
    }
    return this
}
