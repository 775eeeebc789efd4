/*
 * Creates and drops the SouvenirNotifications SQLite table, and both statements use IF (NOT)
 * EXISTS so running either one twice does not fail.
 */
package app.souvenir

import android.database.sqlite.SQLiteDatabase

fun createTable(db: SQLiteDatabase) {
    // Shown defaults to 0, so rows inserted without it start as not shown.
    db.execSQL("CREATE TABLE IF NOT EXISTS SouvenirNotifications(" +
            "Id INTEGER PRIMARY KEY NOT NULL," +
            "Title TEXT NOT NULL," +
            "DiscoveredUtc INTEGER NOT NULL," +
            "ThumbPath TEXT NOT NULL," +
            "Shown BOOLEAN NOT NULL DEFAULT 0)")
}

fun dropTable(db: SQLiteDatabase) {
    db.execSQL("DROP TABLE IF EXISTS SouvenirNotifications")
}
