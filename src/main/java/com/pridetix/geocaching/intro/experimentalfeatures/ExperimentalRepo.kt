/*
 * Connects experimental feature toggles to the settings API in both directions.
 * saveFeatureToServer turns one toggle into a payload with a single flag set and uploads it.
 * syncFeatures downloads every flag and stores the payload in preferences. Both treat network
 * failure as non-fatal: it is logged and the call returns normally, so callers never learn the
 * outcome.
 */
package com.pridetix.geocaching.intro.experimentalfeatures

import android.util.Log
import com.pridetix.geocaching.intro.network.api.settings.ExperimentalFeaturesPayload
import com.pridetix.geocaching.intro.network.api.settings.SettingsApi
import com.pridetix.geocaching.intro.network.utils.toThrowableWrapper
import com.pridetix.geocaching.intro.util.ApiResult
import app.prefs.ExperimentalFeaturePrefs

class ExperimentalRepo(
    private val settingsApi: SettingsApi,
    private val preferences: ExperimentalFeaturePrefs,
) {
    /**
     * Writes nothing locally; a successful upload changes only server state.
     */
    suspend fun saveFeatureToServer(
        feature: ExperimentalFeature,
        enabled: Boolean,
    ) {
        val featurePayload = buildFeaturePayload(feature, enabled)

        // Features without a server-side flag are not uploaded
        if (featurePayload == null) {
            return
        }

        val networkResult = settingsApi.updateMobileExperiments(featurePayload)
        when (networkResult) {
            is ApiResult.Failure -> {
                // The error is wrapped as a Throwable so the log carries a stack trace.
                Log.e(
                    TAG,
                    "saveFeature: Failed to upload experimental feature to server.",
                    networkResult.error.toThrowableWrapper(),
                )
            }
            is ApiResult.Success -> Unit
        }
    }

    /**
     * Updates the stored experimental feature values from the server.
     */
    suspend fun syncFeatures() {
        // On failure, the stored preferences keep their previous values.
        when (val networkResult = settingsApi.getMobileExperiments()) {
            is ApiResult.Failure -> {
                Log.e(
                    TAG,
                    "syncFeatures: Unable to sync experimental features due to a network error: ${networkResult.error}. Values will not be updated.",
                )
            }
            is ApiResult.Success -> {
                // The payload is stored before describe() is called on it.
                preferences.setPayload(networkResult.value)
                networkResult.value.describe()
            }
        }
    }

    /**
     * Builds the server payload for [feature], or returns null if the feature has no server-side flag.
     */
    fun buildFeaturePayload(
        feature: ExperimentalFeature,
        enabled: Boolean,
    ): ExperimentalFeaturesPayload? {
        // Rebuilt on every call. HasParking, PastLogsGallery and TrackableLogs are missing, so
        // they yield null and are never uploaded.
        val featureSupportedList =
            listOf(
                ExperimentalFeature.CacheLogTranslation,
                ExperimentalFeature.Confetti,
                ExperimentalFeature.LatestActivity,
                ExperimentalFeature.OmniSearch,
                ExperimentalFeature.Signatures,
                ExperimentalFeature.TraditionalHiding,
                ExperimentalFeature.TrackablesOnly,
                ExperimentalFeature.UpcomingSouvenirs,
            )
        return if (featureSupportedList.contains(feature)) {
            // Exactly one field is non-null. For example, Signatures with enabled=false gives
            // signatures=false and null for the other seven fields.
            ExperimentalFeaturesPayload(
                confetti = if (feature == ExperimentalFeature.Confetti) enabled else null,
                filterTrackables = if (feature == ExperimentalFeature.TrackablesOnly) enabled else null,
                latestActivity = if (feature == ExperimentalFeature.LatestActivity) enabled else null,
                omniSearch = if (feature == ExperimentalFeature.OmniSearch) enabled else null,
                signatures = if (feature == ExperimentalFeature.Signatures) enabled else null,
                upcomingSouvenirs = if (feature == ExperimentalFeature.UpcomingSouvenirs) enabled else null,
                hideACache = if (feature == ExperimentalFeature.TraditionalHiding) enabled else null,
                cacheLogTranslation = if (feature == ExperimentalFeature.CacheLogTranslation) enabled else null,
            )
        } else {
            null
        }
    }

    companion object {
        private const val TAG = "ExperimentalRepo"
    }
}
