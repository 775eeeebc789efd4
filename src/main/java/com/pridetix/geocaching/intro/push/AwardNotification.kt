package com.pridetix.geocaching.intro.push

import androidx.room.withTransaction
import com.pridetix.geocaching.intro.database.GeoDatabase

/**
 * Sealed so the `when` in upsert stays exhaustive. A new subtype also needs its own queue code
 * here and a branch in loadAward.
 */
sealed interface AwardNotification {
    val timestamp: Long

}

/**
 * Helper conversion function
 */
internal fun AwardNotification.toQueuedNotification(): QueuedNotification =
    QueuedNotification(timestamp, if (this is DigitalTreasureAward) 0 else 2)

/**
 * Helper that upserts an award into the databases associated table, as well as a corresponding
 * enumeration to the queue, within a single transaction
 */
internal suspend fun AwardNotification.upsert(database: GeoDatabase): AwardNotification =
    database.withTransaction {
        // The queue row and the award row share the timestamp key. Writing both in one transaction
        // keeps either from existing without the other.
        database.notificationQueueingDao().upsert(toQueuedNotification())
        when (this) {
            is DigitalTreasureAward -> database.digitalTreasureAwardDao()
                .upsert(this@upsert)
            is SouvenirAward -> database.souvenirAwardDao().upsert(this@upsert)
        }

        return@withTransaction this
    }

/**
 * Helper that loads an award from the database from its associated queued notification if it is
 * found
 */
internal suspend fun QueuedNotification.loadAward(database: GeoDatabase): AwardNotification? =
    when (enumeratedType) {
        // The codes 0 and 2 must match those set in toQueuedNotification.
        0 -> database.digitalTreasureAwardDao().load(timestamp)
        2 -> database.souvenirAwardDao().load(timestamp)
        else -> {
            // An unknown code throws, while null means only that no award row has this timestamp.
            throw IllegalArgumentException("QueuedNotification contained an unsupported enumeration")
        }
    }

/**
 * Helper that deletes the queued notification matching this award's timestamp
 */
internal suspend fun AwardNotification.deleteAward(database: GeoDatabase) {
    // This deletes through the queue DAO by timestamp alone; no award DAO is called here.
    database.notificationQueueingDao().delete(timestamp)
}
