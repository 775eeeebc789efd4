/*
 * Sits between the hide and edit cache screens and HideCacheApi. Plain-text descriptions get HTML
 * line breaks before edits and new caches are sent, and coordinate validation replies are reshaped
 * into a ValidatedCoordinateDomain. Eligibility and feedback calls pass straight through to the
 * API. After a successful edit, updateCache copies the sent fields into the matching
 * LiteGeocacheDao row, so local data changes only once the server has accepted the edit.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheDao
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.EditCacheBody
import com.pridetix.geocaching.intro.network.api.geocaches.SerializableEditCacheResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.TextUtils2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.pridetix.geocaching.intro.network.utils.EmptyResponse

class HideCacheRepo(
    private val api: HideCacheApi,
    private val liteGeocacheDao: LiteGeocacheDao
) {

    suspend fun updateCache(
        code: String,
        body: EditCacheBody
    ): ApiResult<SerializableEditCacheResponse, NetworkFailure> {
        // Plain-text descriptions get their line breaks converted to HTML breaks
        val formattedBody = body.description?.let { desc ->
            if (TextUtils2.INSTANCE.containsHtml(desc)) {
                // A description that already holds HTML is sent unchanged, so its markup gets no
                // extra breaks.
                return@let body
            }
            // Each newline keeps its place after the tag, so "a\nb" becomes "a<br />\nb".
            val formattedDesc = desc.replace("\n", "<br />\n")
            body.copy(description = formattedDesc)
        } ?: body
        val response = api.updateCache(code, formattedBody)
        if (response is ApiResult.Success) {
            // The local row gets the formatted body, the same text the server received; a Failure
            // leaves the database untouched.
            updateLocalCache(code, formattedBody)
        }
        return response
    }

    suspend fun createGeocache(
        name: String,
        description: String?,
        hint: String?,
        coordinate: Coordinate,
        difficulty: Double,
        terrain: Double,
        containerTypeId: Int,
        isPremiumOnly: Boolean,
        attributes: List<AttributePostParams>?,
        images: List<ImagePostParams>?
    ): ApiResult<CreateGeocacheResponse, NetworkFailure> {
        // When description is null, both branches yield null, so the API gets no description.
        val formattedDesc = if (!TextUtils2.INSTANCE.containsHtml(description)) {
            description?.replace("\n", "<br />\n")
        } else {
            description
        }
        return api.createGeocache(
            name,
            coordinate,
            difficulty,
            terrain,
            containerTypeId,
            formattedDesc,
            hint,
            isPremiumOnly,
            attributes,
            images
        )
    }

    suspend fun checkHideEligibility(): ApiResult<HideGeocacheEligibility, NetworkFailure> {
        return api.getHideGeocacheEligibility()
    }

    suspend fun validateGeocacheCoordinate(
        name: String,
        description: String
    ): ApiResult<ValidatedCoordinateDomain, NetworkFailure> {
        val response = api.postValidateGeocacheCoordinate(
            name,
            description
        )
        return when (response) {
            is ApiResult.Success -> {
                val domain = response.value
                // Only the warning codes are kept, and a null warnings list becomes empty so the
                // checks below never see null.
                val warnings = domain.warnings?.map { it.code }?.toMutableList() ?: mutableListOf()
                // Errors are parsed from the warnings only when the litmus test failed; a passed
                // test gives no errors whatever the warnings say.
                val errors = if (domain.userLitmusTestSuccess) {
                    emptyList()
                } else {
                    ErrorTypeParser.parseErrorTypes(warnings)
                }

                // One or two warnings that are only about distances are flagged separately
                val flattenWarningToError =
                    warnings.isNotEmpty() && warnings.count() <= 2 && warnings.all {
                        // Codes are trimmed and compared ignoring case.
                        // ["HomeCoordinatesMayBeTooFar"] gives true,
                        // ["OtherWaypointMayBeTooClose", "X"] gives false, and an empty list or
                        // three matching codes give false.
                        it.trim().equals("HomeCoordinatesMayBeTooFar", ignoreCase = true) ||
                            it.trim().equals("OtherWaypointMayBeTooClose", ignoreCase = true)
                    }

                ApiResult.Success(
                    ValidatedCoordinateDomain(
                        domain.coordinate,
                        errors,
                        flattenWarningToError,
                        domain.userLitmusTestSuccess,
                        domain.physicalCoordinatesWithinQueryRadius
                    )
                )
            }
            is ApiResult.Failure -> {
                // The error is rewrapped so the Failure fits the ValidatedCoordinateDomain result
                // type.
                ApiResult.Failure(response.error)
            }
        }
    }

    suspend fun loadGeocache(code: String): ApiResult<EmptyResponse, NetworkFailure> {
        // Only posts feedback for the code; nothing is read or stored locally.
        return api.postFeedback(code)
    }

    /**
     * Runs on the IO dispatcher, and does nothing when no row exists for the code.
     */
    private suspend fun updateLocalCache(code: String, body: EditCacheBody): Unit =
        withContext(Dispatchers.IO) {
            // update cache row in db
            val localGeocache = liteGeocacheDao.getCacheEntityByCode(code) ?: return@withContext
            // An edit without posted coordinates keeps the stored position.
            val newCoordinate = body.postedCoordinates ?: localGeocache.postedCoordinates
            // Without a geotour, null reference code and name are written.
            val tour = localGeocache.geotourInfo
            // Only name, difficulty and terrain (as Float), placedBy, size from containerTypeId,
            // premium flag and coordinates come from the edit; every other column is rewritten
            // with its stored value.
            liteGeocacheDao.updateCacheRow(
                code,
                body.name,
                body.difficulty.toFloat(),
                body.terrain.toFloat(),
                localGeocache.favoritePoints,
                localGeocache.trackableCount,
                localGeocache.placedDate,
                localGeocache.eventStartDate,
                localGeocache.eventEndDate,
                localGeocache.dateLastVisited,
                body.placedBy,
                localGeocache.cacheType,
                CacheSize.fromId(body.containerTypeId),
                localGeocache.state.isLocked,
                localGeocache.state.isArchived,
                body.isPremiumOnly,
                localGeocache.state.isAvailable,
                localGeocache.state.isPublished,
                localGeocache.state.isHighlyFavorited,
                newCoordinate.latitude,
                newCoordinate.longitude,
                localGeocache.owner.referenceCode,
                localGeocache.owner.username,
                tour?.referenceCode,
                tour?.name
            )
        }
}
