/*
 * Holds a named location's coordinates and total as a serializable search result.
 */
package com.pridetix.geocaching.intro.search

import kotlinx.serialization.Serializable

@Serializable
data class LocationResult(val name: String, val latitude: Double, val longitude: Double, override val total: Int) : SearchResult()
