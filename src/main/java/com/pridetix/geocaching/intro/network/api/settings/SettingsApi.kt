/*
 * Wraps the user-settings HTTP endpoints: email and communication preferences, newsletter locale,
 * terms-of-use ETag and acceptance, mobile locale, consent and experiment flags. Most methods
 * delegate to geoClient.get or geoClient.post with a path, an optional body and an optional
 * request block, and return an ApiResult carrying either the decoded body or a NetworkFailure.
 * getLatestEtagFromWebsite does not use those helpers; it sends a raw HEAD through
 * geoClient.httpClient and maps status codes and exceptions itself, with a bounded retry. The
 * companion's serializersModule registers contextual serializers for several of the request and
 * response types.
 */
package com.pridetix.geocaching.intro.network.api.settings

import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.buildParams
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.timeout
import io.ktor.client.request.head
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.http.etag
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.serialization.modules.SerializersModule
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.channels.UnresolvedAddressException

class SettingsApi(private val geoClient: GeoClient) {

    suspend fun getUserEmailAndCommunicationSettings(): ApiResult<UserPreferences, NetworkFailure> {
        // Query parameters come from buildParams(ScopesParamConfigurer), and the request block
        // adds the Consumer-Key header from the build environment.
        return geoClient.get("/mobile/v1/user/settings", buildParams(ScopesParamConfigurer)) {
            headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
        }
    }

    suspend fun updateLanguagePreference(
        locale: NewsletterLocale
    ): ApiResult<EmptyResponse, NetworkFailure> {
        return geoClient.post("/mobile/v1/user/settings/communication", locale)
    }

    suspend fun getLanguagePreference(): ApiResult<NewsletterLocale, NetworkFailure> {
        return geoClient.get("/mobile/v1/user/settings/communication/newsletterLocale") {
            timeout { }
        }
    }

    suspend fun updateEmailPreferences(preferences: EmailPreference):
            ApiResult<EmptyResponse, NetworkFailure> {
        return geoClient.post("/mobile/v1/user/settings/EmailPreferences", preferences) {
            headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
        }
    }

    suspend fun getUserLatestEtag(): ApiResult<EtagResponse, NetworkFailure> {
        return geoClient.get("/mobile/v1/user/settings/communication/touEtag")
    }

    suspend fun sendUserTOUToServer(touDateAccepted: String, touEtag: String): ApiResult<EmptyResponse, NetworkFailure> {
        // Posts to the same communication path as updateLanguagePreference but with a UserTOUBody
        // holding the acceptance date and ETag, for example the value returned by
        // getUserLatestEtag or getLatestEtagFromWebsite.
        return geoClient.post("/mobile/v1/user/settings/communication", UserTOUBody(touDateAccepted, touEtag))
    }

    // Reads the ETag of the terms of use page; I/O failures are retried.
    suspend fun getLatestEtagFromWebsite(): ApiResult<String, NetworkFailure> {
        // Counts failed attempts that are retryable. Only IOExceptions not matched by the timeout
        // or connection branches are retried. For example, the first two such failures raise
        // attempts to 1 and then 2, and the third returns RetryLimitExceeded, so at most three
        // HEAD requests are sent.
        var attempts = 0
        while (attempts < 3) {
            runCatching {
                geoClient.httpClient.head {
                    method = HttpMethod.Head
                    url("${geoClient.buildEnvironment.baseUrl}/account/documents/termsofuse?simple=true&culture=en")
                }
            }.onSuccess { response ->
                val headerEtag = response.etag()
                // runCatching and onSuccess are inline, so this return leaves
                // getLatestEtagFromWebsite itself. Any HTTP response therefore ends the loop, and
                // only thrown exceptions can lead to another attempt.
                return when (response.status.value) {
                    in 200..207 -> if (headerEtag != null) {
                        ApiResult.Success(headerEtag)
                    } else {
                        // A 2xx response that has no ETag header is reported as ServerError,
                        // because there is no value to return.
                        ApiResult.Failure(NetworkFailure.ServerError)
                    }
                    401 -> {
                        // A 401 triggers an application-wide logout before Unauthorized is
                        // returned.
                        GeoApplication.logout()
                        ApiResult.Failure(NetworkFailure.Unauthorized)
                    }
                    403 -> ApiResult.Failure(NetworkFailure.Forbidden.GenericForbidden)
                    404 -> ApiResult.Failure(NetworkFailure.NotFound)
                    in 500..507 -> ApiResult.Failure(NetworkFailure.ServerError)
                    else -> ApiResult.Failure(
                        NetworkFailure.CriticalFailure.report(geoClient.httpFailure(response.status.value))
                    )
                }
            }.onFailure { e ->
                when (e) {
                    is SocketTimeoutException, is HttpRequestTimeoutException, is TimeoutCancellationException ->
                        return ApiResult.Failure(NetworkFailure.Timeout)
                    is UnknownHostException, is UnresolvedAddressException, is ConnectException ->
                        return ApiResult.Failure(NetworkFailure.NoConnection)
                    is CancellationException -> throw e
                    // Branch order matters. TimeoutCancellationException is a
                    // CancellationException, so it must be matched as a timeout before the rethrow
                    // branch. Other cancellations are rethrown so coroutine cancellation is not
                    // turned into a result. Any remaining non-IO exception is reported as
                    // CriticalFailure, and only plain IOExceptions fall through to the retry
                    // check.
                    !is IOException -> return ApiResult.Failure(NetworkFailure.CriticalFailure.report(e))
                }
                // This check runs before the increment, so attempts == 2 means the third retryable
                // failure has just occurred.
                if (attempts == 2) {
                    return ApiResult.Failure(NetworkFailure.RetryLimitExceeded)
                }
                attempts++
            }
        }
        // Not reached in practice: the third retryable IOException returns RetryLimitExceeded.
        return ApiResult.Failure(NetworkFailure.ServerError)
    }

    suspend fun updateUserLocale(
        locale: UserLocale
    ): ApiResult<EmptyResponse, NetworkFailure> {
        return geoClient.post("/mobile/v1/user/settings/mobile", locale)
    }

    suspend fun updateUserConsentSettings(
        payload: ConsentSettingsPayload
    ): ApiResult<EmptyResponse, NetworkFailure> {
        return geoClient.post("/mobile/v1/user/settings/appconsentmanagement", payload) {
            headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
        }
    }

    suspend fun updateMobileExperiments(payload: ExperimentalFeaturesPayload):
            ApiResult<EmptyResponse, NetworkFailure> {
        return geoClient.post("/mobile/v1/user/settings/mobileexperiments", payload) {
            headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
        }
    }

    suspend fun getMobileExperiments(): ApiResult<ExperimentalFeaturesPayload, NetworkFailure> {
        return geoClient.get("/mobile/v1/user/settings/mobileexperiments") {
            headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
        }
    }

    companion object {
        /**
         * Makes these settings types available as contextual serializers to whatever serialization
         * setup includes this module. Each entry pairs a class with its generated serializer.
         */
        val serializersModule = SerializersModule {
            contextual(EmailPreference::class, EmailPreference.serializer())
            contextual(NewsletterLocale::class, NewsletterLocale.serializer())
            contextual(EtagResponse::class, EtagResponse.serializer())
            contextual(UserTOUBody::class, UserTOUBody.serializer())
            contextual(UserLocale::class, UserLocale.serializer())
            contextual(ExperimentalFeaturesPayload::class, ExperimentalFeaturesPayload.serializer())
            contextual(UserPreferences::class, UserPreferences.serializer())
            contextual(Communication::class, Communication.serializer())
        }
    }

}
