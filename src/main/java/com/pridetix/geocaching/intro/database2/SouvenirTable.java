/*
 * Stores souvenirs in the Souvenirs table, keyed by an integer Id. insertSouvenirs writes a batch
 * and deleteSouvenir removes one, each inside a BriteDatabase transaction, while getAllSouvenirs
 * exposes a query that sqlbrite re-runs after such changes. verifyTable triggers that query
 * without changing data. readSouvenir and toContentValues map between SouvenirModel and a row.
 */
package com.pridetix.geocaching.intro.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.intro.souvenirs.model.SouvenirModel;
import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SouvenirTable extends CursorHelper {
    private static final String Souvenirs = "Souvenirs";
    private static final String Id = "Id";
    private static final String DiscoveredUtc = "DiscoveredUtc";
    private static final String ImagePath = "ImagePath";
    private static final String Guid = "Guid";
    private static final String ThumbPath = "ThumbPath";
    private static final String Title = "Title";

    // Runs a query that matches no rows so that observers of the Souvenirs table get notified
    public static void verifyTable(BriteDatabase db) {
        db.executeAndTrigger("Souvenirs", "SELECT * FROM Souvenirs WHERE 0 = 1");
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Souvenirs + "("
                + Id + " INTEGER PRIMARY KEY,"
                + DiscoveredUtc + " INTEGER,"
                + ImagePath + " TEXT,"
                + Guid + " TEXT,"
                + ThumbPath + " TEXT,"
                + Title + " TEXT)");
    }

    public static void insertSouvenirs(BriteDatabase db, List<SouvenirModel> souvenirs) {
        // All inserts share one transaction, so if any insert throws, the transaction closes
        // without markSuccessful and none of the batch is kept.
        try (BriteDatabase.Transaction transaction = db.newTransaction()) {
            for (SouvenirModel souvenir : souvenirs) {
                // CONFLICT_REPLACE overwrites any existing souvenir with the same Id instead of
                // failing.
                db.insert(Souvenirs, toContentValues(souvenir), SQLiteDatabase.CONFLICT_REPLACE);
            }
            transaction.markSuccessful();
        }
    }

    public static void deleteSouvenir(BriteDatabase db, String souvenirId) {
        try (BriteDatabase.Transaction transaction = db.newTransaction()) {
            // An id that matches no row deletes nothing, but the transaction still commits.
            db.delete(Souvenirs, Id + " = ?", souvenirId);
            transaction.markSuccessful();
        }
    }

    public static Observable<List<SouvenirModel>> getAllSouvenirs(BriteDatabase db) {
        // Newest first by DiscoveredUtc; each row is mapped through readSouvenir.
        return db.createQuery(Souvenirs, "SELECT * FROM " + Souvenirs + " ORDER BY " + DiscoveredUtc + " DESC")
                .mapToList(new Func1<Cursor, SouvenirModel>() {
                    @Override
                    public SouvenirModel call(Cursor data) {
                        return readSouvenir(data);
                    }
                });
    }

    private static SouvenirModel readSouvenir(Cursor c) {
        return new SouvenirModel(
                getInt(c, Id),
                getDate(c, DiscoveredUtc),
                getString(c, ImagePath),
                getString(c, Guid),
                getString(c, ThumbPath),
                getString(c, Title)
        );
    }

    private static ContentValues toContentValues(SouvenirModel souvenir) {
        ContentValues cv = new ContentValues(6);
        cv.put(Id, souvenir.getId());
        // DiscoveredUtc is written as the millisecond string from dateToString, or NULL without a
        // date, and readSouvenir reads it back through getDate.
        cv.put(DiscoveredUtc, dateToString(souvenir.getDiscoveredUtc()));
        cv.put(ImagePath, souvenir.getImagePath());
        cv.put(Guid, souvenir.getGuid());
        cv.put(ThumbPath, souvenir.getThumbPath());
        cv.put(Title, souvenir.getTitle());
        return cv;
    }
}
