/*
 * Connects the geocache log API to the screen. The two fetch functions call the API extension
 * functions on a GeocacheLogsComponent and forward the results unchanged. The two mappers turn
 * responses into the app's Image list and LogItem entries. The object has no fields, so its
 * functions can be called in any order.
 */
package com.pridetix.geocaching.intro.geocachedetails.subpages

import com.welviro.ktor.geocachelogs.GeocacheLogImageReferenceResponse
import com.welviro.ktor.geocachelogs.GeocacheLogs
import com.welviro.ktor.geocachelogs.getGeocacheLogImagesReferenceData
import com.welviro.ktor.geocachelogs.getLogsForGeocache
import com.pridetix.geocaching.intro.types.Image

object LogMappers {
    suspend fun fetchLogs(component: GeocacheLogsComponent, referenceCode: String, skip: Int?, take: Int?) =
        component.getLogsForGeocache(referenceCode, true, skip, take)

    suspend fun fetchLogImages(component: GeocacheLogsComponent, referenceCode: String, skip: Int?, take: Int?) =
        component.getGeocacheLogImagesReferenceData(referenceCode, skip, take)

    /**
     * Returns a new list in response order; an empty data list gives an empty result.
     */
    fun toImages(logImageRefResponse: GeocacheLogImageReferenceResponse): java.util.ArrayList<Image> {
        val images = java.util.ArrayList<Image>()
        logImageRefResponse.data.forEach {
            // The image url is passed in both the third and fifth positions.
            val image = Image(
                it.description,
                it.guid,
                it.url,
                it.name,
                it.url
            )
            images.add(image)
        }
        return images
    }

    fun toListItem(logs: GeocacheLogs.GeocacheLogsData): LogItem.LogEntry {
        return LogItem.LogEntry(
            LogData(
            referenceCode = logs.referenceCode,
            username = logs.logOwner.username,
            userGuid = logs.logOwner.userGuid,
            avatarUrl = logs.logOwner.avatarUrl,
            logBody = logs.text,
            logDate = logs.loggedDateUtc,
            updatedLat = logs.updatedCoordinates?.latitude ?: 0.0,
            updatedLng = logs.updatedCoordinates?.longitude ?: 0.0,
            logTypeID = logs.logTypeId,
            imageCount = logs.imageCount,
            logCode = logs.id
        )
        )
    }
}
