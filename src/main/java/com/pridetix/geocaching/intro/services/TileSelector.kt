/*
 * Turns a location into a stream of the map tiles that the given MapTileLocator returns for it.
 */
package com.pridetix.geocaching.intro.services

import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.map.tiles.MapTileLocator
import com.pridetix.geocaching.intro.types.MapTile
import rx.Observable
import rx.functions.Func1

internal class TileSelector(val locator: MapTileLocator) : Func1<LatLng, Observable<out MapTile>> {
    /**
     * No work happens here; the observable from tilesFor is returned unchanged, so its timing
     * depends on the locator.
     */
    override fun call(t: LatLng): Observable<out MapTile> = locator.tilesFor(t)
}
