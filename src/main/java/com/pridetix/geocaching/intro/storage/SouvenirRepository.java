/*
 * Reads, saves and marks souvenir notifications by passing GeocacheDatabase's briteDatabase to the
 * SouvenirNotificationTableKt functions. The queue comes back as an e_2 of single notifications
 * rather than of lists.
 */
package com.pridetix.geocaching.intro.storage;

import java.util.List;

import g.f.c.a;
import com.pridetix.geocaching.intro.souvenirs.notification.database.SouvenirNotificationTableKt;
import com.pridetix.geocaching.intro.souvenirs.notification.model.SouvenirNotification;
import q.e_2;

public final class SouvenirRepository {

    private final GeocacheDatabase databaseHelper;

    public SouvenirRepository(GeocacheDatabase dbHelper) {
        this.databaseHelper = dbHelper;
    }

    public final e_2<SouvenirNotification> getSouvenirs() {
        // briteDatabase is read on every call instead of being kept as a field at construction.
        a database = this.databaseHelper.briteDatabase;
        return SouvenirNotificationTableKt.getSouvenirNotificationsQueue(database);
    }

    public final void saveSouvenirs(List<SouvenirNotification> souvenirs) {
        a database = this.databaseHelper.briteDatabase;
        SouvenirNotificationTableKt.insertSouvenirs(database, souvenirs);
    }

    public final void deleteSouvenir(int souvenirId) {
        a database = this.databaseHelper.briteDatabase;
        // The id goes to setSouvenirShown, which marks the notification as shown; no delete is
        // issued here.
        SouvenirNotificationTableKt.setSouvenirShown(database, souvenirId);
    }
}
