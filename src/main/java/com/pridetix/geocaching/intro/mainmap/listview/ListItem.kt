/*
 * Models the rows of the map list: an info row with a sort option and status text, and geocache
 * rows that wrap an adventure or a cache, each exposing the distance and name that sortItems
 * compares across both kinds.
 */
package com.pridetix.geocaching.intro.mainmap.listview

import app.map.pins.MapItem
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.database.adventures.AdventureEntity
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.util.toLatLng

sealed class ListItem {
    data class InfoListItem(val sortBy: SortingOption, val status: String) : ListItem()
    sealed class GeocacheListItem : ListItem() {
        abstract val distance: Float
        abstract val name: String

        data class AdventureListItem(val entity: AdventureEntity) : GeocacheListItem() {
            /**
             * Computed once at construction from the location selected at that moment, and 0f if
             * none is selected; because it is a body property, it is left out of data-class
             * equality.
             */
            override val distance = entity.adventureDistance()
            override val name = entity.title
            val location: LatLng = entity.location.toLatLng()
            val rating: Double = entity.ratingsAverage
        }

        data class CacheListItem(val cache: MapItem.Cache) : GeocacheListItem() {
            override val distance = cache.data.cacheDistance()
            override val name = cache.data.liteGeocache.name
            val favoritePoints = cache.data.liteGeocache.favoritePoints

            val location: LatLng = cache.data.liteGeocache.postedCoordinates.toLatLng()
        }

    }


}
