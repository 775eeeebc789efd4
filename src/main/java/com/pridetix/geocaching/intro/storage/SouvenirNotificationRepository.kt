/*
 * Wraps the souvenir notification table: it reads a queue as an Observable, inserts a list and
 * marks one notification by id as shown, each call passing the helper's BriteDatabase to a table
 * function.
 */
package com.pridetix.geocaching.intro.storage

import app.database.GeocacheDatabaseHelper
import com.pridetix.geocaching.intro.souvenirs.notification.database.SouvenirNotificationTableKt
import com.pridetix.geocaching.intro.souvenirs.notification.model.SouvenirNotification
import rx.Observable

class SouvenirNotificationRepository(private val dbHelper: GeocacheDatabaseHelper) {

    fun observeSouvenirs(): Observable<SouvenirNotification> {
        // Emits SouvenirNotification items one at a time, not as a list.
        return SouvenirNotificationTableKt.getSouvenirNotificationsQueue(dbHelper.briteDb)
    }

    fun saveSouvenirs(souvenirs: List<SouvenirNotification>) {
        SouvenirNotificationTableKt.insertSouvenirs(dbHelper.briteDb, souvenirs)
    }

    /**
     * Delegates to setSouvenirShown rather than deleting, so the id is passed through unchanged.
     */
    fun deleteSouvenir(id: Int) {
        SouvenirNotificationTableKt.setSouvenirShown(dbHelper.briteDb, id)
    }
}
