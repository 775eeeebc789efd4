/*
 * Pairs a total count with a Trackable list for Gson; unlike its sibling list types, neither field
 * has a default.
 */
package com.pridetix.geocaching.intro.types

import com.google.gson.annotations.SerializedName

data class TrackableListWithMetaData(@SerializedName("total")
                                    val total: Int,
                                    @SerializedName("data")
                                    val data: List<Trackable>)
