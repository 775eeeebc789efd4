/*
 * Adds an auth token, a stored cookie and a fixed app version header to every outgoing OkHttp
 * request, and captures the cookie the server returns. intercept copies the request, runs the
 * three add helpers on one builder, proceeds, then reads Set-Cookie from the response.
 */
package com.pridetix.geocaching.intro.util

import app.prefs.BuildPrefsHolder
import app.prefs.geoClientJwt
import app.prefs.setGeoClientJwt
import com.pridetix.geocaching.intro.model.CurrentUser
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor(
    private val prefs: BuildPrefsHolder,
    private val user: CurrentUser
) : Interceptor {

    /**
     * Seeded from preferences, so a cookie saved earlier is sent on the first request. It is
     * replaced, in memory and in preferences, whenever a response carries Set-Cookie.
     */
    private var cookie: String? = prefs.geoClientJwt

    private fun addVersionHeader(builder: Request.Builder, version: String?): Request.Builder {
        return if (version != null) {
            builder.addHeader("x-app-version", version)
        } else {
            builder
        }
    }

    private fun addAuthHeader(builder: Request.Builder, token: String?): Request.Builder {
        return if (token != null) {
            builder.addHeader("Authorization", "bearer $token")
        } else {
            builder
        }
    }

    private fun addCookieHeader(builder: Request.Builder, cookie: String?): Request.Builder {
        return if (cookie != null) {
            builder.addHeader("Cookie", cookie)
        } else {
            builder
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val builder = request.newBuilder()
        // The helpers mutate the builder in place and skip null values. addHeader appends, so a
        // header already on the request stays as well.
        addAuthHeader(builder, user.token)
        addCookieHeader(builder, cookie)
        addVersionHeader(builder, "10.8.1")

        val response = chain.proceed(builder.build())
        response.header("Set-Cookie")?.let { responseVal ->
            cookie = responseVal
            prefs.setGeoClientJwt(responseVal)
        }
        return response
    }
}
