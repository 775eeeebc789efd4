/*
 * Wraps GeoClient requests for a user's published hides, unpublished hides and collected
 * coordinates. Each request is built in the client's lambda from a path, query parameters and a
 * Consumer-Key header taken from geoClient.buildEnvironment. Responses then go through map to
 * become profile models such as UnpublishedHidesPage and HideCoordinates, with date strings parsed
 * by parseUtcDateTime. Every method returns whatever ApiResult GeoClient gives back. No state is
 * kept between calls beyond the injected client.
 */
package com.pridetix.geocaching.intro.network.api.user.hides

import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.profile.hidesandfinds.HideCoordinates
import com.pridetix.geocaching.intro.profile.hidesandfinds.SortCriteria
import com.pridetix.geocaching.intro.profile.hidesandfinds.UnpublishedHideData
import com.pridetix.geocaching.intro.profile.hidesandfinds.UnpublishedHidesPage
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import kotlinx.serialization.modules.SerializersModule
import com.pridetix.geocaching.intro.network.addParam
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.map
import com.pridetix.geocaching.intro.network.buildParams

class HidesApi(private val geoClient: GeoClient) {

    companion object {
        /**
         * Registers contextual serializers for the hides response, the unpublished-hides post
         * parameters, the collected-coordinates response and the coordinate creation body.
         */
        private val serializersModule = SerializersModule {
            contextual(UserHides::class, UserHides.serializer())
            contextual(UnpublishedHidesPostParams::class, UnpublishedHidesPostParams.serializer())
            contextual(
                CollectedCoordinatesResponse::class,
                CollectedCoordinatesResponse.serializer()
            )
            contextual(CreateCoordinateObject::class, CreateCoordinateObject.serializer())

        }
    }

    /**
     * Pages through a user's hides with take and skip, and returns the UserHides response without
     * further mapping.
     */
    suspend fun requestHidesForUser(
        userId: String,
        sort: SortCriteria,
        take: Int,
        skip: Int,
        search: String?
    ): ApiResult<UserHides, NetworkFailure> {
        return geoClient.get<UserHides> {
            headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
            buildUrl(
                path = "/mobile/v2/users/$userId/hides",
                queryParameters = buildParams {
                    addParam("take", take)
                    addParam("skip", skip)
                    addParam("sort", sort)
                    // The two sort checks are independent. DistanceCriteria adds coordinates here,
                    // and the else-if below is tied only to ActiveLocation. So a DistanceCriteria
                    // sort with search "x" sends take, skip, sort, latitude, longitude and
                    // location. An ActiveLocation sort never sends location.
                    if (sort is SortCriteria.DistanceCriteria) {
                        addParam("latitude", sort.latitude)
                        addParam("longitude", sort.longitude)
                    }
                    if (sort is SortCriteria.ActiveLocation) {
                        addParam("latitude", sort.latitude)
                        addParam("longitude", sort.longitude)
                    } else if (search != null) {
                        addParam("location", search)
                    }
                }
            )
        }
    }

    /**
     * Sorts by the id of the UnpublishedSortBy value and sends the caller's coordinate as
     * callingUserLat and callingUserLong. The wire response is then reshaped into an
     * UnpublishedHidesPage of total count plus hides.
     */
    suspend fun requestUnpublishedHidesForUser(
        by: UnpublishedSortBy,
        take: Int,
        skip: Int,
        coordinate: Coordinate
    ): ApiResult<UnpublishedHidesPage, NetworkFailure> {
        return geoClient.get<UnpublishedHidesResponse> {
            buildUrl(
                path = "/mobile/v1/users/unpublished",
                queryParameters = buildParams {
                    addParam("take", take)
                    addParam("skip", skip)
                    addParam("sort", by.id)
                    addParam("callingUserLat", coordinate.latitude)
                    addParam("callingUserLong", coordinate.longitude)
                }
            )
            headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
        }.map { response ->
            UnpublishedHidesPage(
                totalCount = response.total,
                hides = response.data.map { data ->
                    UnpublishedHideData(
                        refCode = data.referenceCode,
                        title = data.name,
                        cacheType = CacheType.fromId(data.type.id),
                        unpublishedState = GeocacheUnpublishedState.fromId(data.unpublishedState),
                        placedDate = data.placedDate.parseUtcDateTime()!!,
                        lastLogDate = data.lastLogDate?.parseUtcDateTime(),
                        distance = data.distance
                    )
                }
            )
        }
    }

    /**
     * Sorts by the ids of the field and order values. The result is a Pair of the server's total
     * count and the page of entries converted to HideCoordinates.
     */
    suspend fun requestCollectedCoordinates(
        field: CoordinateSortField,
        order: CoordinateSortOrder,
        take: Int,
        skip: Int
    ) =
        geoClient.get<CollectedCoordinatesResponse> {
            buildUrl(
                path = "/mobile/v1/collectedcoordinates/user",
                queryParameters = buildParams {
                    addParam("take", take)
                    addParam("skip", skip)
                    addParam("sortField", field.id)
                    addParam("sortOrder", order.id)
                }
            )
            headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
        }.map { response ->
            response.total to response.data.map {
                // Copies each field straight across. Only the three date strings are parsed, and
                // localDateCollected is parsed only when present.
                HideCoordinates(
                    id = it.id,
                    accountId = it.accountId,
                    latitude = it.latitude,
                    longitude = it.longitude,
                    accuracyInMeters = it.accuracyInMeters,
                    sampleCount = it.sampleCount,
                    name = it.name,
                    notes = it.notes,
                    localDateCollected = it.localDateCollected?.parseUtcDateTime(),
                    createdDateTimeUTC = it.createdDateTimeUTC.parseUtcDateTime(),
                    lastModifiedDateTimeUTC = it.lastModifiedDateTimeUTC.parseUtcDateTime(),
                )
            }
        }

    /**
     * Sends a new coordinate keyed by the caller-supplied guid. latitude and longitude go out as
     * lat and lng, and localDateCollected goes out under the name localDateCreated. The single
     * record returned is converted to HideCoordinates the same way as list entries in
     * requestCollectedCoordinates.
     */
    suspend fun createCoordinate(
        guid: String,
        latitude: Double,
        longitude: Double,
        accuracyInMeters: Double,
        sampleCount: Int,
        name: String?,
        notes: String?,
        localDateCollected: String?
    ) = geoClient.post<CollectedCoordinatesData>(
        body = CreateCoordinateObject(
            guid = guid,
            lat = latitude,
            lng = longitude,
            accuracyInMeters = accuracyInMeters,
            sampleCount = sampleCount,
            name = name,
            notes = notes,
            localDateCreated = localDateCollected
        )
    ) {
        headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
        buildUrl(path = "/mobile/v1/collectedcoordinates")
    }.map { data ->
        HideCoordinates(
            id = data.id,
            accountId = data.accountId,
            latitude = data.latitude,
            longitude = data.longitude,
            accuracyInMeters = data.accuracyInMeters,
            sampleCount = data.sampleCount,
            name = data.name,
            notes = data.notes,
            localDateCollected = data.localDateCollected?.parseUtcDateTime(),
            createdDateTimeUTC = data.createdDateTimeUTC.parseUtcDateTime(),
            lastModifiedDateTimeUTC = data.lastModifiedDateTimeUTC.parseUtcDateTime(),
        )
    }

    /**
     * The response body is an EmptyResponse, so the result instead carries the coordinateId that
     * was passed in.
     */
    suspend fun deleteCoordinate(coordinateId: Int) =
        geoClient.delete<EmptyResponse> {
            buildUrl(path = "/mobile/v1/collectedcoordinates/${coordinateId}")
            headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
        }.map { coordinateId }
}
