/*
 * Stores map tile bytes in SQLite through a GeocacheDatabaseHelper. MapTileTable holds the tile
 * rows and JointListToTileTable holds the links between tiles and tag strings. Lookups use the
 * readable database and changes use the writable one. saveTile stores bytes and a tag link
 * together, while putTile and setTileMetadata each do one half.
 */
package com.pridetix.geocaching.intro.storage;

import android.database.sqlite.SQLiteDatabase;

import app.database.GeocacheDatabaseHelper;

import com.pridetix.geocaching.intro.database2.JointListToTileTable;
import com.pridetix.geocaching.intro.database2.MapTileTable;
import com.pridetix.geocaching.intro.types.MapTile;

import java.util.List;

public class MapTileCache {

    private final GeocacheDatabaseHelper databaseHelper;

    public MapTileCache(GeocacheDatabaseHelper helper) {
        databaseHelper = helper;
    }

    public byte[] getTile(MapTile tile) {
        return MapTileTable.loadTileBytes(databaseHelper.getReadableDatabase(), tile);
    }

    public boolean hasTile(MapTile tile) {
        return MapTileTable.exists(databaseHelper.getReadableDatabase(), tile);
    }

    public void saveTile(MapTile tile, byte[] bytes, String tag) {
        SQLiteDatabase tx = databaseHelper.getWritableDatabase();

        // Both writes run in one transaction, so a failure in either leaves neither committed.
        tx.beginTransaction();
        try {
            putTile(tile, bytes);
            JointListToTileTable.insertTileLink(tx, tile, tag);
            // Without this mark, endTransaction in the finally block rolls the writes back. The
            // same rollback happens when an exception skips this line.
            tx.setTransactionSuccessful();
        } finally {
            tx.endTransaction();
        }
    }

    public void setTileMetadata(MapTile tile, String tag) {
        JointListToTileTable.insertTileLink(databaseHelper.getWritableDatabase(), tile, tag);
    }

    public void updateTilesMetadata(List<MapTile> tiles, String tag) {
        JointListToTileTable.replaceTileLinks(databaseHelper.getWritableDatabase(), tiles, tag);
    }

    public void clearTiles() {
        JointListToTileTable.pruneTiles(databaseHelper.getWritableDatabase());
    }

    public void putTile(MapTile tile, byte[] bytes) {
        MapTileTable.saveTile(databaseHelper.getWritableDatabase(), tile, bytes);
    }
}
