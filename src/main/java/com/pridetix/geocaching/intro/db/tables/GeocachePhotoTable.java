/*
 * Stores the photos of each geocache, keyed by image Guid and linked to the geocache through
 * GeocacheCode. saveImages replaces a geocache's whole photo set inside one transaction, and
 * getImagesForCode reads that set back as Image objects.
 */
package com.pridetix.geocaching.intro.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.intro.types.Image;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.squareup.sqlbrite.BriteDatabase;

import java.util.ArrayList;
import java.util.List;

public class GeocachePhotoTable extends CursorHelper {

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS GeocachePhoto(" +
                "Description TEXT," +
                "Guid TEXT PRIMARY KEY," +
                "Name TEXT," +
                "Url TEXT," +
                "MobileUrl TEXT," +
                "GeocacheCode TEXT," +
                "FOREIGN KEY(GeocacheCode) REFERENCES Geocache(Code) ON DELETE CASCADE " +
                ")");
    }

    /**
     * The list is sized to the cursor's row count. Images come back in whatever order SQLite
     * returns them, and GeocacheCode is not copied into each Image.
     */
    public static List<Image> getImagesForCode(BriteDatabase briteDatabase, String code) {
        Cursor cursor = briteDatabase
                .query("SELECT * FROM GeocachePhoto WHERE GeocacheCode = ?", code);

        List<Image> imageSet = new ArrayList<>(cursor.getCount());

        while (cursor.moveToNext()) {
            imageSet.add(readImage(cursor));
        }

        cursor.close();

        return imageSet;
    }

    public static void saveImages(BriteDatabase briteDatabase, LegacyGeocache legacyGeocache) {
        // A null list leaves the stored photos untouched, while an empty list deletes them all.
        if (legacyGeocache.images == null) return;

        // If an exception skips markSuccessful, closing the transaction rolls it back, so the old
        // photo set stays as it was.
        try (BriteDatabase.Transaction tx = briteDatabase.newTransaction()) {
            // First, delete any images in the db for this geocache
            briteDatabase.delete("GeocachePhoto", "GeocacheCode = ?", legacyGeocache.code);
            for (Image image : legacyGeocache.images) {
                ContentValues values = new ContentValues();
                values.put("Description", image.description);
                values.put("Guid", image.imageGuid);
                values.put("Name", image.name);
                values.put("Url", image.url);
                values.put("MobileUrl", image.mobileUrl);
                values.put("GeocacheCode", legacyGeocache.code);

                // Guid is the primary key, so REPLACE moves an image stored under another geocache
                // code over to this one instead of failing.
                briteDatabase.insert("GeocachePhoto", values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            tx.markSuccessful();
        }
    }

    private static Image readImage(Cursor c) {
        Image.Builder builder = new Image.Builder();
        builder.setDescription(getString(c, "Description"));
        builder.setImageGuid(getString(c, "Guid"));
        builder.setName(getString(c, "Name"));
        builder.setUrl(getString(c, "Url"));
        builder.setMobileUrl(getString(c, "MobileUrl"));
        return builder.build();

    }
}
