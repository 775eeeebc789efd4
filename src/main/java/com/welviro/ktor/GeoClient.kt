/*
 * Holds what every API client shares: the JSON decoder, a combined serializer module, the session
 * token and a helper for HTTP failures. Subclasses supply the environment, the HTTP client and the
 * handling of the auth token.
 */
package com.welviro.ktor

import com.welviro.ktor.campaign.getSerializersModule as campaignsSerializersModule
import com.welviro.ktor.drafts.serializersModule as draftsSerializersModule
import com.welviro.ktor.geocaches.serializersModule as geocachesSerializersModule
import com.welviro.ktor.launchdarkly.getSerializersModule as launchDarklySerializersModule
import com.welviro.ktor.oauth.errorSerializersModule
import com.welviro.ktor.oauth.serializersModule as oAuthSerializersModule
import com.welviro.ktor.payments.paymentsModule
import com.welviro.ktor.privacypolicy.serializersModule as privacyPolicySerializersModule
import com.welviro.ktor.profile.serializersModule as profileSerializersModule
import com.welviro.ktor.user.serializersModule as userSerializersModule
import com.welviro.ktor.utilities.serializersModule as utilitiesSerializersModule

import io.ktor.client.HttpClient

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/**
 * The CriticalFailure passed in is only stored here.
 */
abstract class GeoClient(val criticalFailure: ApiResult.Failure.CriticalFailure,
                         val json: Json = Json {
                             /**
                              * Fields in a response that no class declares are skipped instead of
                              * failing the decode.
                              */
                             ignoreUnknownKeys = true
                             /**
                              * A null for a non-nullable property with a default, or an unknown
                              * enum value, decodes as that property's default.
                              */
                             coerceInputValues = true
                         }) {

    abstract val environment: ApiEnvironment
    abstract fun setAuthToken(authToken: String)

    abstract val httpClient: HttpClient
    // Mutable and null until something assigns it.
    var sessionToken: String? = null

    // Only builds the Throwable; the caller decides whether to throw it.
    fun httpFailure(code: String) = Throwable("HttpResponse failure. Code: $code")

    // Built once in the base constructor from the per-feature modules; if two modules register
    // different serializers for the same class, construction fails.
    val serializersModule =
        SerializersModule {
            include(launchDarklySerializersModule())
            include(privacyPolicySerializersModule)
            include(profileSerializersModule)
            include(paymentsModule)
            include(oAuthSerializersModule)
            include(utilitiesSerializersModule)
            include(errorSerializersModule)
            include(campaignsSerializersModule())
            include(userSerializersModule)
            include(geocachesSerializersModule)
            include(draftsSerializersModule)
        }

}
