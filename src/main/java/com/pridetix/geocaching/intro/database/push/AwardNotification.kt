/*
 * Keeps award rows and a notification queue in step, keyed by the award's timestamp. upsert writes
 * both in one transaction, and findAward uses the queue row's type code to pick which award table
 * to search.
 */
package com.pridetix.geocaching.intro.database.push

import androidx.room.withTransaction
import com.pridetix.geocaching.intro.database.GeoDatabase

suspend fun upsert(award: Timestamped, database: GeoDatabase): Timestamped {
    // If either write throws, the transaction rolls both back.
    database.withTransaction {
        database.notificationQueueingDao.upsert(award.toQueuedNotification())
        when (award) {
            is DigitalTreasureAward -> database.digitalTreasureAwardDao.run { upsert(award) }
            is SouvenirAward -> database.souvenirAwardDao.run { upsert(award) }
        }
    }
    return award
}

/**
 * Example: a DigitalTreasureAward at 1000 becomes (1000, 0). Any other Timestamped gets code 2,
 * which findAward maps to souvenirs.
 */
fun Timestamped.toQueuedNotification() = QueuedNotification(
    timeOfInsert = this.timestamp,
    enumeratedType = (if (this is DigitalTreasureAward) 0 else 2)
)

suspend fun deleteAward(award: Timestamped, database: GeoDatabase) {
    // Only the queue row is removed; the award tables are left as they are.
    database.notificationQueueingDao.deleteById(award.timestamp)
}

suspend fun findAward(queued: QueuedNotification, database: GeoDatabase): Timestamped? {
    val num = queued.enumeratedType
    if (num == 0) {
        return database.digitalTreasureAwardDao.findById(queued.timeOfInsert)
    } else if (num == 2) {
        return database.souvenirAwardDao.findById(queued.timeOfInsert)
    }
    throw IllegalArgumentException("QueuedNotification contained an unsupported enumeration")
}
