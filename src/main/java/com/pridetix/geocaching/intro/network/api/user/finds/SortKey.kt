/*
 * Sort orders as a sealed hierarchy: each subtype's toString returns a fixed lowercase key, so
 * callers get the key string by converting the subtype to text.
 */
package com.pridetix.geocaching.intro.network.api.user.finds

sealed class SortKey {
    /**
     * Latitude and longitude are kept as fields, but toString returns only "distance", so the
     * coordinates are not part of that string.
     */
    class Distance(val latitude: Double, val longitude: Double): SortKey() {
        override fun toString(): String {
            return "distance"
        }
    }
    object FavoritePoints: SortKey() {
        override fun toString(): String {
            return "favoritepoints"
        }
    }
    object Recency: SortKey() {
        override fun toString(): String {
            return "recency"
        }
    }
    object CacheName: SortKey() {
        override fun toString(): String {
            return "cachename"
        }
    }
}
