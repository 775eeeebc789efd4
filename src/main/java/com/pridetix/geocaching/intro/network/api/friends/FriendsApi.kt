/*
 * Wraps the friends and friend-request endpoints of the mobile API as suspend calls on a shared
 * GeoClient. Each call builds its URL inside the request block and returns an ApiResult holding
 * either a parsed model or a NetworkFailure. Most calls add a Consumer-Key header taken from the
 * client's build environment. acceptRequest and sendFriendRequest send serializable bodies through
 * post, and deleteFriend turns an empty success into the friend's id.
 */
package com.pridetix.geocaching.intro.network.api.friends

import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.serialization.Serializable
import com.pridetix.geocaching.intro.network.addParam
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.buildParams

class FriendsApi(private val geoClient: GeoClient) {

    suspend fun acceptRequest(requestId: Int): ApiResult<EmptyResponse, NetworkFailure> {
        // The body is the private FriendAcceptance wrapper, so the request carries requestId as
        // its only field.
        return geoClient.post(body = FriendAcceptance(requestId)) {
            headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
            buildUrl(path = "/mobile/v1/friends")
        }
    }

    suspend fun deleteFriend(
        friendId: String
    ): ApiResult<String, NetworkFailure> {
        // The type argument is given explicitly because the result is remapped below, so it cannot
        // be inferred from this function's return type.
        val result = geoClient.delete<EmptyResponse> {
            buildUrl(path = "/mobile/v1/friends/$friendId")
        }

        // on success the deleted friend's id is handed back to the caller
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(friendId)
            is ApiResult.Failure -> result
        }
    }

    suspend fun deleteFriendRequest(
        requestId: String
    ): ApiResult<EmptyResponse, NetworkFailure> {
        // This targets the same path as deleteRequest but is sent without the Consumer-Key header.
        return geoClient.delete {
            buildUrl(path = "/mobile/v1/friendrequests/$requestId")
        }
    }

    suspend fun deleteRequest(
        requestId: String
    ): ApiResult<EmptyResponse, NetworkFailure> {
        return geoClient.delete {
            headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
            buildUrl(path = "/mobile/v1/friendrequests/$requestId")
        }
    }

    suspend fun loadFriendRequestsFromNetwork(
        skip: Int,
        take: Int
    ): ApiResult<FriendRequestModel, NetworkFailure> {
        return geoClient.get {
            headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
            buildUrl(
                path = "/mobile/v1/friendrequests",
                queryParameters = buildParams {
                    // skip and take are passed through unchanged, with no bounds check here.
                    addParam("skip", skip)
                    addParam("take", take)
                }
            )
        }
    }

    suspend fun loadFriendsFromNetwork(
        skip: Int,
        take: Int,
        sort: FriendsSort = FriendsSort.USERNAME,
        asc: Boolean = true
    ): ApiResult<FriendModel, NetworkFailure> {
        return geoClient.get {
            headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
            buildUrl(
                path = "/mobile/v2/friends",
                queryParameters = buildParams {
                    // The defaults ask for username order, ascending, so callers that pass only
                    // skip and take get that ordering.
                    addParam("sort", sort)
                    addParam("asc", asc)
                    addParam("skip", skip)
                    addParam("take", take)
                }
            )
        }
    }

    suspend fun sendFriendRequest(
        referenceCode: String,
        message: String = ""
    ): ApiResult<EmptyResponse, NetworkFailure> {
        // When no message is given, the body still carries message as an empty string alongside
        // referenceCode.
        return geoClient.post(body = FriendRequestObject(referenceCode, message)) {
            headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
            buildUrl(path = "/mobile/v1/friendrequests")
        }
    }

    /**
     * Serializable lets geoClient.post encode this as the acceptance body, and only acceptRequest
     * builds it.
     */
    @Serializable
    private data class FriendAcceptance(val requestId: Int)

    companion object
}
