package com.pridetix.geocaching.intro.storage

import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.profile.souvenirs.Souvenir2
import com.pridetix.geocaching.intro.repository.souvenirs.SouvenirItem
import kotlinx.coroutines.runBlocking
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * The souvenirs table as SouvenirSyncService fills it: each synced page is stored, and the empty
 * page that ends a sync triggers an update of the table's observers. Called from the sync's
 * background thread, so the DAO calls block.
 */
class QueueStore @Inject constructor(private val database: GeoDatabase) {

    fun saveEntries(entries: List<SouvenirItem>) = runBlocking {
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        entries.forEach {
            database.souvenirsDao.upsert(
                Souvenir2(it.id, utc.format(it.discoveredUtc), it.imagePath, it.guid, it.thumbPath, it.title)
            )
        }
    }

    fun clearEntries() {
        database.invalidationTracker.refreshVersionsAsync()
    }
}
