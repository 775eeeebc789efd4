package com.pridetix.geocaching.intro.network.api.images

import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.serialization.encodeToString
import kotlinx.serialization.modules.SerializersModule

class ImagesApi(private val geoClient: GeoClient) {

    /**
     * Sets the avatar profile picture for a user.  See [SetAvatarImageResponse] for details.
     *
     * The body is encoded to JSON with the client's serializer before it is posted.
     *
     * @param body The [SetAvatarImageResponseRequestBody] body describing the image and intent to be uploaded
     * @return The response from the server as a [ApiResult<SetAvatarImageResponse, NetworkFailure>]
     */
    suspend fun setAvatarImage(body: SetAvatarImageResponseRequestBody): ApiResult<SetAvatarImageResponse, NetworkFailure> {
        val requestObject = geoClient.json.encodeToString(body)
        // The response type comes from the declared return type. Changing it changes how the reply
        // is decoded.
        return geoClient.post(
            "/mobile/v1/users/images",
            body = requestObject
        )
    }

    companion object {
        val serializersModule = SerializersModule {
            contextual(SetAvatarImageResponseRequestBody::class, SetAvatarImageResponseRequestBody.serializer())
            contextual(SetAvatarImageResponse::class, SetAvatarImageResponse.serializer())
        }
    }
}
