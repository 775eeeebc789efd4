package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.EditCacheBody
import com.pridetix.geocaching.intro.network.api.geocaches.SerializableEditCacheResponse
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.http.HttpMethod
import kotlinx.serialization.encodeToString
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.geoClient

/**
 * Wraps the hide-a-cache endpoints. Each call returns an ApiResult holding either the parsed
 * response or a NetworkFailure.
 */
public class HideCacheApi {
  public companion object {
    /**
     * Each endpoint has its own timeout block, so changing one leaves the others' limits as they
     * are.
     */
    private fun io.ktor.client.plugins.HttpTimeout.HttpTimeoutCapabilityConfiguration.createGeocacheTimeout() {
      // 20000 ms is 20 seconds, applied to the whole request, the connection and each socket read
      // or write.
      requestTimeoutMillis = 20000
      connectTimeoutMillis = 20000
      socketTimeoutMillis = 20000
    }

    private fun io.ktor.client.plugins.HttpTimeout.HttpTimeoutCapabilityConfiguration.postFeedbackTimeout() {
      requestTimeoutMillis = 20000
      connectTimeoutMillis = 20000
      socketTimeoutMillis = 20000
    }

    private fun io.ktor.client.plugins.HttpTimeout.HttpTimeoutCapabilityConfiguration.validateCoordinateTimeout() {
      requestTimeoutMillis = 20000
      connectTimeoutMillis = 20000
      socketTimeoutMillis = 20000
    }
  }
  /**
    * Create a new geocache on the server.
    * @param [name] The name of the geocache.
    * @param [coordinate] The latitude and longitude for the geocache.
    * @param [difficulty] The difficulty rating.
    * @param [terrain] The terrain rating.
    * @param [containerTypeId] The container type ID.
    * @param [description] The cache description.
    * @param [hint] The cache hint.
    * @param [isPremiumOnly] True if this will be a premium only geocache.
    * @param [attributes] The list of attributes to apply.
    * @param [images] The list of images to apply.
    * @return The response for the newly created geocode.
    */
  public suspend fun createGeocache(
    name: String,
    coordinate: Coordinate,
    difficulty: Double,
    terrain: Double,
    containerTypeId: Int,
    description: String?,
    hint: String?,
    isPremiumOnly: Boolean,
    attributes: List<AttributePostParams>?,
    images: List<ImagePostParams>?,
  ): ApiResult<CreateGeocacheResponse, NetworkFailure> =
    geoClient.request<CreateGeocacheResponse>(
      body = geoClient.json.encodeToString(
        CreateGeocachePostParams(name,description,hint,coordinate,difficulty,terrain,containerTypeId,isPremiumOnly,attributes,images)
      ),
      method = HttpMethod.Post,
    ) {
      // The body above passes arguments by position, with description and hint ahead of
      // coordinate. Keep that order matched to the CreateGeocachePostParams declaration.
      buildUrl(path = "/mobile/v2/geocaches")

      timeout {
        createGeocacheTimeout()
      }
    }

  /**
    * Gets whether the current user is eligible to hide a geocache.
    * @return A response representing a users hide a geocache eligibility.
    */
  public suspend fun getHideGeocacheEligibility(): ApiResult<HideGeocacheEligibility, NetworkFailure> {
    // This call has no timeout block, so whatever limits the client already configures apply.
    return geoClient.request<HideGeocacheEligibility>(method = HttpMethod.Get) {
      headers {
        // Only this call adds the Consumer-Key header, taken from the build environment.
        append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
      }

      buildUrl(path = "/mobile/v1/users/gethidegeocacheeligibility")
    }
  }

  /**
    * Post the feedback for newly hidden caches.
    * @param [description] The feedback text for caches hidden in-app.
    * @return An empty server response.
    */
  public suspend fun postFeedback(
    description: String,
  ): ApiResult<EmptyResponse, NetworkFailure> =
    geoClient.request<EmptyResponse>(
      body = geoClient.json.encodeToString(PostFeedbackParams(description)),
      method = HttpMethod.Post,
    ) {
      buildUrl(path = "/mobile/v1/feedback/apphides")

      timeout {
        postFeedbackTimeout()
      }
    }

  /**
    * Validates a geocache coordinate on the server.
    * @param [coordinateString] The coordinate expressed as a string to validate.
    * @param [localeCode] The locale code the coordinate should be represented in.
    * @return Validate geocache coordinate response.
    */
  public suspend fun postValidateGeocacheCoordinate(
    coordinateString: String,
    localeCode: String?,
  ): ApiResult<ValidateGeocacheCoordinateResponse, NetworkFailure> =
      geoClient.request<ValidateGeocacheCoordinateResponse>(
        body = geoClient.json.encodeToString(
          ValidateGeocacheCoordinatePostParams(coordinateString,localeCode)
        ),
        method = HttpMethod.Post,
      ) {
        buildUrl(path = "/mobile/v1/geocaches/validatecoordinate")

        timeout {
          validateCoordinateTimeout()
        }
      }

  /**
    * Update a hidden geocache.
    * @param [referenceCode] The geocache reference code to update.
    * @param [body] The changes to apply to the geocache.
    * @return The updated geocache response.
    */
  public suspend fun updateCache(
    referenceCode: String,
    body: EditCacheBody,
  ): ApiResult<SerializableEditCacheResponse, NetworkFailure> =
      geoClient.request<SerializableEditCacheResponse>(
        body = geoClient.json.encodeToString(body),
        method = HttpMethod.Put,
      ) {
      // The reference code is placed straight into the path. This call also has no timeout block,
      // so the client's own limits apply.
      buildUrl(path = "/mobile/v1/geocaches/${referenceCode}")
    }
}
