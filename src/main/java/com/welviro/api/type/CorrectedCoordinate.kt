/*
 * Holds a latitude and longitude with their posting date.
 */
package com.welviro.api.type

import java.util.Date

class CorrectedCoordinate(
        val latitude: Double,
        val longitude: Double,
        val datePostedUtc: Date
) {
}
