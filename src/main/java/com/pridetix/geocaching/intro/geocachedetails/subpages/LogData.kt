/*
 * Holds one log's display fields; updatedLat and updatedLng default to 0.0 when the log has no
 * updated coordinates.
 */
package com.pridetix.geocaching.intro.geocachedetails.subpages

data class LogData (
    val error : Boolean = false,
    val referenceCode: String,
    val username: String,
    val userGuid : String,
    val avatarUrl : String,
    val updatedLat: Double = 0.0,
    val updatedLng: Double = 0.0,
    val logTypeID : Int,
    val imageCount : Int,
    val logBody: String,
    val logDate: String,
    val logCode : Int)
