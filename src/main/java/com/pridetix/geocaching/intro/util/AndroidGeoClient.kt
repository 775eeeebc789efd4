/*
 * Builds an Android-engine Ktor client whose request plugin adds an Authorization header from
 * sessionToken, a Cookie header from cookie, and a JSON content type for body-carrying methods.
 * The cookie starts from jwtSavedPrefsStorage, and setAuthToken updates both, so later requests
 * send the new token.
 */
package com.pridetix.geocaching.intro.util

import android.content.Context
import com.welviro.ktor.ApiEnvironment
import com.welviro.ktor.GeoClient
import com.pridetix.geocaching.intro.sharedprefs.KtorSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.jwtSavedPrefsStorage
import com.pridetix.geocaching.intro.reporting.CrashlyticsErrorHandler
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

class AndroidGeoClient(
    private val prefContext: Context,
    private val currentBuildEnvironment: ApiEnvironment
) : GeoClient(CrashlyticsErrorHandler()),
    KtorSharedPrefs {

    override val context: Context
        get() = prefContext

    override val environment: ApiEnvironment
        get() = currentBuildEnvironment

    /**
     * Read once at construction; later changes arrive only through setAuthToken.
     */
    var cookie: String? = jwtSavedPrefsStorage

    override val httpClient: HttpClient = HttpClient(Android) {
        // Runs per request, reading sessionToken and cookie at send time, not when the client is
        // built.
        install(createClientPlugin("defaultRequest") { onRequest { request, _ -> request.apply {
            sessionToken?.let {
                headers.append("Authorization", "bearer $sessionToken")
            }

            cookie?.let {
                // The whole value is the token as stored, e.g. "abc" gives "Cookie: abc".
                headers.append("Cookie", cookie.toString())
            }

            // Requests other than these methods are sent with a JSON body
            if (method !in listOf(HttpMethod.Get, HttpMethod.Head, HttpMethod.Delete)) {
                contentType(ContentType.Application.Json)
            }
        } } })
    }

    override fun setAuthToken(token: String) {
        if (cookie != token) {
            cookie = token
        }
        // Written even when cookie already equals token, keeping storage in step.
        jwtSavedPrefsStorage = token
    }
}
