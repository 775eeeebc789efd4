/*
 * Stores and reads the photos attached to a geocache in the GeocachePhoto table. Rows are keyed by
 * Guid and tied to the owning cache's code through a foreign key with cascading delete. saveImages
 * writes a cache's image list row by row inside one try-with-resources block. loadImages selects
 * the rows for one code and turns each into an Image through readImage, which fills an
 * Image.Builder using the column helpers inherited from CursorHelper.
 */
package com.pridetix.geocaching.intro.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.intro.types.Image;
import com.pridetix.geocaching.intro.types.LegacyGeocache;

import java.util.ArrayList;
import java.util.List;

public class GeocachePhotoTable
    extends CursorHelper {

    /**
     * Does nothing when images is null; an empty list still enters the block and reaches w() with
     * no rows written.
     */
    public static void saveImages(g.f.c.a db, LegacyGeocache geocache) {
        if(geocache.images != null) {

            try (g.f.c.a.h_2 transaction = db.c()) {
                for(Image image : geocache.images) {

                    ContentValues values = new ContentValues();
                    values.put("Description", image.description);
                    values.put("Guid", image.imageGuid);
                    values.put("Name", image.name);
                    values.put("Url", image.url);
                    values.put("MobileUrl", image.mobileUrl);
                    values.put("GeocacheCode", geocache.code);

                    // Guid is the primary key, so CONFLICT_REPLACE makes a photo that is saved
                    // again replace its old row instead of failing or duplicating it.
                    db.a("GeocachePhoto", values, SQLiteDatabase.CONFLICT_REPLACE);
                }

                transaction.w();
            }
        }
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS GeocachePhoto(" +
            "Description TEXT," +
            "Guid TEXT PRIMARY KEY," +
            "Name TEXT," +
            "Url TEXT," +
            "MobileUrl TEXT," +
            "GeocacheCode TEXT," +
            "FOREIGN KEY(GeocacheCode) REFERENCES Geocache(Code) ON DELETE CASCADE )");
    }


    public static List<Image> loadImages(g.f.c.a db, String geocacheCode) {

        Cursor cursor = db.a("SELECT * FROM GeocachePhoto WHERE GeocacheCode = ?", new String[]{geocacheCode});
        // getCount sizes the list to the matching rows; an unknown code yields an empty list, not
        // null.
        List<Image> images = new ArrayList<>(cursor.getCount());

        while(cursor.moveToNext()) {
            images.add(readImage(cursor));
        }

        cursor.close();
        return images;
    }

    private static Image readImage(Cursor cursor) {
        Image.Builder image = new Image.Builder();
        image.description(getString(cursor, "Description"));
        image.imageGuid(getString(cursor, "Guid"));
        image.name(getString(cursor, "Name"));
        image.url(getString(cursor, "Url"));
        image.mobileUrl(getString(cursor, "MobileUrl"));
        return image.build();
    }


}
