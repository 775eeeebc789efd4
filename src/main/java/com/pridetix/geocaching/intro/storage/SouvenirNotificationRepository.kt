package com.pridetix.geocaching.intro.storage

import com.pridetix.geocaching.intro.souvenirs.notifications.table.SouvenirNotificationTable
import com.pridetix.geocaching.intro.souvenirs.notifications.model.SouvenirNotification
import rx.Observable

/**
 * Reads dbHelper.briteDb on every call instead of caching it in a field.
 */
class SouvenirNotificationRepository(private val dbHelper: DatabaseHelper) {

    fun observeSouvenirs(): Observable<SouvenirNotification> {
        return SouvenirNotificationTable.observeUnshown(dbHelper.briteDb)
    }

    fun saveSouvenirs(souvenirs: List<SouvenirNotification>) {
        SouvenirNotificationTable.insertAll(dbHelper.briteDb, souvenirs)
    }

    /**
     * Delegates to markShown rather than deleting, so the id is passed through unchanged.
     */
    fun deleteSouvenir(id: Int) {
        SouvenirNotificationTable.markShown(dbHelper.briteDb, id)
    }
}
