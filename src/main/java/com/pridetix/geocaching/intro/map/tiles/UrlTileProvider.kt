/*
 * Supplies tiles to a Google Maps TileProvider. It reads a tile from the MapTileStore when one is
 * stored; otherwise it downloads the tile through OkHttp and saves the bytes for later calls. The
 * tile pixel size comes from TileConfig, which the secondary constructor resolves from screen
 * density.
 */
package com.pridetix.geocaching.intro.map.tiles

import android.content.Context
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.storage.MapTileStore
import com.pridetix.geocaching.intro.tiles.MapTileDownloadKt
import com.pridetix.geocaching.intro.types.MapTile
import com.squareup.okhttp.OkHttpClient

class UrlTileProvider(private val urlTemplate: String,
                      private val config: TileConfig,
                      private val client: OkHttpClient,
                      private val db: MapTileStore) : TileProvider {
    constructor(url: String, context: Context, client: OkHttpClient, db: MapTileStore) :
            this(url, resolve(context), client, db)

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        // Every tile is keyed with the TRAILS map type id, whatever the URL template is.
        val mapTile = MapTile(x, y, zoom, MapType.TRAILS.id)

        // If a tile is marked as stored but its data reads back as null, the method returns null
        // without trying a download.
        if (db.hasTile(mapTile)) {
            val data = db.getTileData(mapTile)
            return if (data != null) {
                Tile(config.pixelSize, config.pixelSize, data)
            } else {
                null
            }
        }

        val data = MapTileDownloadKt.download(mapTile, client, urlTemplate, config)
        // Only a successful download is saved; on failure, nothing is stored and null is returned.
        if (data != null) {
            db.saveTileData(mapTile, data)
        }

        return if (data != null) {
            Tile(config.pixelSize, config.pixelSize, data)
        } else {
            null
        }
    }
}
