/*
 * Trackable search hit with a tracking code that may be null and a private-number match flag.
 */
package com.pridetix.geocaching.intro.search

data class TrackableResult(
    val referenceCode: String,
    val trackingCode: String?,
    val name: String,
    val imageUrl: String,
    val isPrivateNumberMatch: Boolean,
    override val total: Int
) : SearchResult()
