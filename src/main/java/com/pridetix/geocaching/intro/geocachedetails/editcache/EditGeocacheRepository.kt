/*
 * Forwards a geocache edit to EditGeocacheApi and hands back its result in the same ApiResult
 * type.
 */
package com.pridetix.geocaching.intro.geocachedetails.editcache

import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult

class EditGeocacheRepository(
    private val editCacheApi: EditGeocacheApi,
    private val geocacheApi: GeocacheApi
) {
    suspend fun updateCache(referenceCode: String, body: EditCacheBody): ApiResult<SerializableEditCacheResponse, NetworkFailure> {
        val apiResult = editCacheApi.updateCache(referenceCode, body)
        // Each branch builds a new result that holds the same value, so a failure or success keeps
        // its content.
        return when(apiResult) {
            is ApiResult.Failure -> ApiResult.Failure(apiResult.value)
            is ApiResult.Success -> ApiResult.Success(apiResult.value)
        }
    }
}
