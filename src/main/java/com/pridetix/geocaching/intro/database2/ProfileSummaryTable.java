/*
 * Caches profile summaries keyed by PublicGuid in the ProfileSummary table. saveSummary works as
 * an upsert: it first tries updateSummary, which matches on PublicGuid, and inserts only when no
 * row matched. getSummary reads back one row by the same key. toContentValues and readSummary map
 * between ProfileSummary fields and columns and are visible to the rest of the package.
 */
package com.pridetix.geocaching.intro.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.intro.types.ProfileSummary;
import com.squareup.sqlbrite.BriteDatabase;

public class ProfileSummaryTable extends CursorHelper {
    private static final String TABLE = "ProfileSummary";
    private static final String ProfileCode = "ProfileCode";
    private static final String PublicGuid = "PublicGuid";
    private static final String AvatarUrl = "AvatarUrl";
    private static final String UserName = "UserName";
    private static final String MembershipTypeId = "MembershipTypeId";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS ProfileSummary(" +
                ProfileCode + " TEXT," +
                PublicGuid + " TEXT PRIMARY KEY," +
                AvatarUrl + " TEXT," +
                UserName + " TEXT," +
                MembershipTypeId + " INTEGER)");
    }

    private static int updateSummary(BriteDatabase db, ProfileSummary profileSummary) {
        ContentValues contentValues = toContentValues(profileSummary);
        // PublicGuid is the match key in the WHERE clause, so it is dropped from the values being
        // changed.
        contentValues.remove(PublicGuid);
        // Returns the number of rows changed, which is 0 when no row has this PublicGuid.
        return db.update(TABLE, contentValues,
                PublicGuid + "=?",
                new String[]{profileSummary.publicGuid});
    }

    public static ProfileSummary getSummary(BriteDatabase db, String publicGuid) {
        if (publicGuid == null) {
            return null;
        }
        Cursor cursor = db.query("SELECT * FROM " + TABLE + " WHERE " + PublicGuid + "=?", new String[]{publicGuid});
        // PublicGuid is the primary key, so at most one row matches; no match yields null.
        ProfileSummary summary = cursor.moveToFirst() ? readSummary(cursor) : null;
        cursor.close();
        return summary;
    }

    public static void saveSummary(BriteDatabase db, ProfileSummary summary) {
        if (updateSummary(db, summary) == 0) {
            // With CONFLICT_REPLACE, a row with the same PublicGuid that appears between the
            // update and the insert is replaced rather than making the insert fail.
            insertSummary(db, summary, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    private static void insertSummary(BriteDatabase db, ProfileSummary profileSummary, int conflictReplace) {
        db.insert(TABLE, toContentValues(profileSummary), conflictReplace);
    }

    static ContentValues toContentValues(ProfileSummary summary) {
        ContentValues cv = new ContentValues(5);
        cv.put(ProfileCode, summary.code);
        cv.put(PublicGuid, summary.publicGuid);
        cv.put(AvatarUrl, summary.avatarUrl);
        cv.put(UserName, summary.userName);
        cv.put(MembershipTypeId, summary.membershipTypeId);
        return cv;
    }

    static ProfileSummary readSummary(Cursor cursor) {
        return new ProfileSummary(
                getString(cursor, ProfileCode),
                getString(cursor, PublicGuid),
                getString(cursor, AvatarUrl),
                getString(cursor, UserName),
                getInt(cursor, MembershipTypeId));
    }
}
