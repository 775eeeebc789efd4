/*
 * Holds one analytics hit in the shape sent to the hit-stream API, with Gson mapping each field to
 * its lowercase JSON key.
 */
package com.pridetix.geocaching.intro.hitstream

import com.google.gson.annotations.SerializedName

data class BigQueryEventBody(
        @SerializedName("accountid") private val accountid: Int,
        @SerializedName("event") private val event: String,
        @SerializedName("screen") private val screen: String,
        @SerializedName("platform") private val platform: String,
        @SerializedName("version") private val version: String,
        @SerializedName("attribute") private val attribute: Map<String, String>
)
