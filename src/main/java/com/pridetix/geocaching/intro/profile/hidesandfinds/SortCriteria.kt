/*
 * Closed set of sort choices, each rendering a lowercase key from toString; two classes carry
 * latitude and longitude, the other three are singletons.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

sealed class SortCriteria {
    /**
     * Plain class, so equal coordinates still compare unequal by identity.
     */
    class ActiveLocation(val latitude: Double, val longitude: Double) : SortCriteria() {
        override fun toString() = "active"
    }

    class DistanceCriteria(val latitude: Double, val longitude: Double) : SortCriteria() {
        override fun toString() = "distance"
    }

    object CacheNameCriteria : SortCriteria() {
        override fun toString() = "cachename"
    }

    object RecencyCriteria : SortCriteria() {
        override fun toString() = "recency"
    }

    object FavoritePointsCriteria : SortCriteria() {
        override fun toString() = "favoritepoints"
    }
}
