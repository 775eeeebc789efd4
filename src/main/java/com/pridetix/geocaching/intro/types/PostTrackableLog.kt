/*
 * Request body for posting a trackable log, written by Gson under each @SerializedName key. The
 * secondary constructor builds it from a TrackableLog.
 */
package com.pridetix.geocaching.intro.types

import com.google.gson.annotations.SerializedName
import com.pridetix.geocaching.intro.util.formatIsoUtc

data class PostTrackableLog(

    @SerializedName("guid") val guid: String? = null,
    @SerializedName("loggedDateUtc") val loggedDateUtc: String,
    @SerializedName("utcOffset") val utcOffset: Int = 0,
    @SerializedName("text") val text: String,
    @SerializedName("geocacheCode") val geocacheCode: String, //GC code
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("isEncoded") val isEncoded: Boolean = false,
    @SerializedName("trackingNumber") val trackingNumber: String?,
    @SerializedName("logTypeId") val logTypeId: Int


) {
    /**
     * Leaves guid null and fixes utcOffset at 0 next to a date rendered by formatIsoUtc. It sends
     * an empty geocacheCode when the log has no geocache.
     */
    constructor(log: TrackableLog) : this(
        loggedDateUtc = log.date.formatIsoUtc(),
        utcOffset = 0,
        text = log.text,
        geocacheCode = log.geocache?.gcCode ?: "",
        latitude = log.latitude,
        longitude = log.longitude,
        isEncoded = log.isEncoded,
        trackingNumber = log.trackingNumber,
        logTypeId = log.logType.id)
}
