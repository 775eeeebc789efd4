/*
 * Returns a new empty mutable map tile list on every call.
 */
package com.pridetix.geocaching.intro.services

import com.pridetix.geocaching.intro.types.MapTile
import rx.functions.Func0

internal object EmptyTileListFactory : Func0<MutableList<MapTile>> {
    override fun call(): MutableList<MapTile> = arrayListOf<MapTile>()
}
