/*
 * Reports this device's settings and the signed-in user's profile to the Iterable SDK, and fetches
 * an Iterable JWT from the app's backend. setIterableUserProperties sets two device attributes and
 * the user id on the SDK singleton. It then merges a JSON of locale, country, signup date and a
 * nested "mobile" object into that user's profile. fetchIterableJWT runs independently and turns
 * any failure into null.
 */
package com.pridetix.geocaching.intro.network.api.iterable

import android.util.Log
import com.pridetix.geocaching.intro.network.geoClient
import app.remoteconfig.RemoteConfigDebugPrefs
import com.pridetix.geocaching.intro.analytics.firebase.FirebaseUserProperty
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.utils.toThrowableWrapper
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.formatCompactDate
import com.iterable.iterableapi.IterableApi
import io.ktor.http.HttpMethod
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * Utility with methods for interacting with [IterableApi].
 */
object GeocacheIterableUtil {

    fun setIterableUserProperties(
        pushNotificationsEnabled: Boolean,
        user: UserProfile,
        rcValues: RemoteConfigDebugPrefs
    ) {
        with(IterableApi.getInstance()) {
            setDeviceAttribute(
                FirebaseUserProperty.PUSH_NOTIFICATIONS.key,
                if (pushNotificationsEnabled) "Yes" else "No"
            )
            setDeviceAttribute(
                "remoteConfigValues",
                formatRemoteConfigValues(rcValues)
            )
            // The user id is set before updateUser, so the profile update below is sent after this
            // call.
            setUserId(user.publicGuid)
            val mobileJson = JSONObject().apply {
                try {
                    // Converts the Android locale string to Iterable's hyphen form, e.g. "en_US"
                    // becomes "en-US".
                    put("locale", toIterableLocale(Locale.getDefault().toString()))
                    put("country", Locale.getDefault().country)
                    // A null joinedDate makes JSONObject.put remove the key rather than store a
                    // null.
                    put("signup_date", user.joinedDate?.formatCompactDate())
                    put("mobile", buildLocaleJson())
                } catch (e: JSONException) {
                    Log.e("IterableUtil", "Error building Iterable user properties JSON", e)
                }
            }
            // mergeNestedObjects = true to merge "mobile" JSON Object with existing value.
            updateUser(
                mobileJson,
                /* mergeNestedObjects */ true
            )
        }
    }

    /**
     * JSON to store locale info for this device.
     *
     * Example: {"locale": "en-US", "country": "US"}
     */
    private fun buildLocaleJson() = JSONObject().apply {
        put("locale", toIterableLocale(Locale.getDefault().toString()))
        put("country", Locale.getDefault().country)
    }

    /**
     * Flattens the four flags into one string, e.g. "lockedCacheUpsell: X, recentLogIcons: true,
     * showDowntimeBanner: false, shopLinkIsHidden: true".
     */
    private fun formatRemoteConfigValues(rcValues: RemoteConfigDebugPrefs) = mapOf(
        "lockedCacheUpsell" to rcValues.getLockedCacheUpsellValue(),
        "recentLogIcons" to rcValues.isRecentLogIconsEnabled(),
        "showDowntimeBanner" to rcValues.isDowntimeBannerShown(),
        "shopLinkIsHidden" to rcValues.isShopLinkHidden()
    ).entries.joinToString(", ") { (k, v) -> "$k: $v" }

    fun fetchIterableJWT(publicGuid: String): String? {
        // runBlocking holds the calling thread until the request finishes.
        return runBlocking {
            try {
                val result = geoClient
                    .request<IterableToken>(
                        method = HttpMethod.Get,
                        path = "/mobile/v1/iterable/token/$publicGuid"
                    )
                // Failure results and thrown exceptions both yield null, so callers cannot tell
                // them apart.
                when (result) {
                    is ApiResult.Success -> result.value.token
                    is ApiResult.Failure -> {
                        Log.e("IterableUtil", result.error.toThrowableWrapper().toString())
                        null
                    }
                }
            } catch (ex: Exception) {
                Log.e("IterableUtil", ex.toString(), ex)
                null
            }
        }
    }
}
