/*
 * Stores the images of cached logs in GeocacheLogPhoto, one row per image guid, linked to the
 * owning log's Id. saveImages writes a log's images inside a transaction, and listImages reads
 * them back for GeocacheLogDao.listLogs through readImage.
 */
package com.pridetix.geocaching.intro.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.intro.types.GeocacheLog;
import com.pridetix.geocaching.intro.types.Image;
import com.squareup.sqlbrite.BriteDatabase;

import java.util.ArrayList;
import java.util.List;

public class GeocacheLogPhotoDao extends CursorHelper {
    public static void createTable(SQLiteDatabase db) {
        // When foreign keys are enforced, deleting a log deletes its photos.
        db.execSQL("CREATE TABLE IF NOT EXISTS GeocacheLogPhoto("
                + "Description TEXT,"
                + "Guid TEXT PRIMARY KEY,"
                + "Name TEXT,"
                + "Url TEXT,"
                + "MobileUrl TEXT,"
                + "GeocacheLogId INTEGER,"
                + "FOREIGN KEY(GeocacheLogId) REFERENCES GeocacheLog(Id) ON DELETE CASCADE )");
    }

    private static Image readImage(Cursor cursor) {
        Image.Builder imageBuilder = new Image.Builder();

        imageBuilder.setDescription(getString(cursor, "Description"));
        imageBuilder.setImageGuid(getString(cursor, "Guid"));
        imageBuilder.setName(getString(cursor, "Name"));
        imageBuilder.setUrl(getString(cursor, "Url"));
        imageBuilder.setMobileUrl(getString(cursor, "MobileUrl"));

        return imageBuilder.build();
    }

    /**
     * A null image list writes nothing. Existing rows for the log are never removed here, so an
     * image dropped from a log keeps its row. Replace on the Guid key overwrites an image saved
     * again, including its GeocacheLogId.
     */
    public static void saveImages(BriteDatabase db, GeocacheLog geocacheLog) {
        if (geocacheLog.images != null) {
            try (BriteDatabase.Transaction transaction = db.newTransaction()) {
                for (Image image : geocacheLog.images) {
                    ContentValues cv = new ContentValues();
                    cv.put("Description", image.description);
                    cv.put("Guid", image.imageGuid);
                    cv.put("Name", image.name);
                    cv.put("Url", image.url);
                    cv.put("MobileUrl", image.mobileUrl);
                    cv.put("GeocacheLogId", geocacheLog.id);

                    db.insert("GeocacheLogPhoto", cv, SQLiteDatabase.CONFLICT_REPLACE);
                }

                transaction.markSuccessful();
            }
        }
    }

    /**
     * The id is bound as text and compared numerically through the INTEGER column's affinity. The
     * cursor starts before the first row, so moveToNext visits every row, and an empty result
     * gives an empty list.
     */
    public static List<Image> listImages(BriteDatabase db, int logId) {
        Cursor cursor = db.query("SELECT * FROM GeocacheLogPhoto WHERE GeocacheLogId = ?",
                Integer.toString(logId));

        List<Image> images = new ArrayList<>(cursor.getCount());

        while (cursor.moveToNext()) {
            images.add(readImage(cursor));
        }

        cursor.close();

        return images;
    }
}
