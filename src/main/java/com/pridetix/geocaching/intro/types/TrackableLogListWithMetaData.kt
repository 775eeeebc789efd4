/*
 * Pairs a total count with a TrackableLog list for Gson; every parameter has a default, giving
 * zero and an empty list.
 */
package com.pridetix.geocaching.intro.types

import com.google.gson.annotations.SerializedName

data class TrackableLogListWithMetaData(@SerializedName("total")
                                    var total: Int = 0,
                                    @SerializedName("data")
                                    var data: List<TrackableLog> = listOf())
