package com.pridetix.geocaching.intro.network.api.profile

import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.serialization.modules.SerializersModule
import com.pridetix.geocaching.intro.network.addParam
import com.pridetix.geocaching.intro.network.buildParams

/**
 * Endpoints concerning the user's profile.
 */
class ProfileApi(private val geoClient: GeoClient) {

    companion object {
        /**
         * Maps each listed request and response type to its generated serializer for contextual
         * lookup.
         */
        val serializersModule = SerializersModule {
            contextual(UserLoginRequestBody::class, UserLoginRequestBody.serializer())
            contextual(UserLoginResponse::class, UserLoginResponse.serializer())
            contextual(EmailBody::class, EmailBody.serializer())
            contextual(OwnProfileResponse::class, OwnProfileResponse.serializer())
            contextual(RecentActivityPage::class, RecentActivityPage.serializer())
        }
    }

    /**
     * Requests the recent activity feed of the logged-in user.
     */
    suspend fun getRecentActivityFeed(): ApiResult<RecentActivityPage, NetworkFailure> {
        return geoClient.get(
            path = "/mobile/v1/activities"
        )
    }

    /**
     * Used to log the user into the application.
     *
     * @param body Data class representing the expected JSON request body.
     * @return A [ApiResult.Success] ([UserLoginResponse]), or a [ApiResult.Failure] ([NetworkFailure])
     */
    suspend fun logUserIn(body: UserLoginRequestBody): ApiResult<UserLoginResponse, NetworkFailure> {
        // The body is encoded to a JSON string here with the explicit serializer, so post receives
        // text rather than an object.
        val jsonBody = geoClient.json.encodeToString(UserLoginRequestBody.serializer(), body)
        // Only the login and the two recovery calls append the consumer key header; the other
        // requests in this class add no headers here.
        return geoClient.post(
            body = jsonBody,
            path = "/mobile/v1/_users/login",
            headers = {
                append("x-consumer-key", geoClient.buildEnvironment.consumerKey)
            }
        )
    }

    /**
     * Start the password reset process.
     *
     * @param userId Identifier of the account to be recovered.
     * @return [ApiResult.Success] ([EmptyResponse]) or [ApiResult.Failure] ([NetworkFailure])
     */
    suspend fun recoverUserPassword(userId: String): ApiResult<EmptyResponse, NetworkFailure> {
        // Unlike username recovery, this is a GET with no body. userId is placed into the path
        // unchanged here, so it must form one path segment.
        return geoClient.get(
            path = "/mobile/v1/_users/$userId/password",
            headers = {
                append("x-consumer-key", geoClient.buildEnvironment.consumerKey)
            }
        )
    }

    /**
     * Start the username recovery process.
     *
     * @param userId Identifier of the account to be recovered.
     * @return [ApiResult.Success] ([EmptyResponse]) or [ApiResult.Failure] ([NetworkFailure])
     */
    suspend fun recoverUsername(userId: String): ApiResult<EmptyResponse, NetworkFailure> {
        // Posts a literal empty JSON object; the only user data in this request is the userId in
        // the path.
        return geoClient.post(
            body = "{}",
            path = "/mobile/v1/_users/$userId/username",
            headers = {
                append("x-consumer-key", geoClient.buildEnvironment.consumerKey)
            }
        )
    }

    /**
     * Request the profile of the currently logged-in user. Retrieve details about the currently
     * logged-in user.
     */
    suspend fun requestOwnProfile(): ApiResult<OwnProfileResponse, NetworkFailure> {
        return geoClient.get(
            path = "/mobile/v1/profileview"
        )
    }

    /**
     * Retrieve another user's profile by reference code.
     *
     * @param referenceCode The user/profile's reference code.
     */
    suspend fun requestProfileByReferenceCode(referenceCode: String):
            ApiResult<UserProfileResponse, NetworkFailure> {
        // Shares its path with requestUserProfileByGuid; only the query parameter name decides
        // which lookup is made.
        return geoClient.get(
            path = "/mobile/v1/profile",
            params = buildParams { addParam("referenceCode", referenceCode) }
        )
    }

    /**
     * Retrieve another user's profile by account GUID.
     *
     * @param guid The user/profile's account GUID.
     */
    suspend fun requestUserProfileByGuid(guid: String): ApiResult<UserProfileResponse, NetworkFailure> {
        return geoClient.get(
            path = "/mobile/v1/profile",
            params = buildParams { addParam("accountGuid", guid) }
        )
    }

    /**
     * Requests that the validation e-mail be sent again to the given address.
     *
     * @param email Email address to be validated.
     * @return [ApiResult.Success] or [ApiResult.Failure]
     */
    suspend fun resendEmailValidation(email: String):
            ApiResult<EmptyResponse, NetworkFailure> {
        // The address is wrapped in EmailBody so it is sent as a JSON object, not a bare string.
        return geoClient.post(
            body = geoClient.json.encodeToString(EmailBody.serializer(), EmailBody(email)),
            path = "/mobile/v1/users/validationemails",
        )
    }
}
