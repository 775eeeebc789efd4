/*
 * Wraps the Firebase Remote Config singleton, created lazily on first access, and exposes typed
 * reads of individual flags. initialize sets a one-hour minimum fetch interval and in-app defaults
 * from an XML resource. Fetches then go through fetchAndActivate, and refresh simply repeats that
 * call. Every getter reads whatever values are active at the time of the call, so results can
 * change after a fetch completes.
 */
package app.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.remoteconfig.RemoteConfigFlag
import com.pridetix.geocaching.intro.analytics.remoteconfig.ShopLinkPresentation
import kotlinx.serialization.json.Json

object RemoteConfigManager {
    private val remoteConfig by lazy { createRemoteConfig() }

    private fun createRemoteConfig(): FirebaseRemoteConfig {
        return Firebase.remoteConfig
    }

    private fun configureSettings(configBuilder: FirebaseRemoteConfigSettings.Builder) {
        // 3600 seconds is one hour. Fetches inside that window are answered from the cached config
        // rather than the backend.
        val minimumFetchInterval = 3600
        configBuilder.setMinimumFetchIntervalInSeconds(minimumFetchInterval.toLong())
    }

    fun initialize() {
        val configSettings = remoteConfigSettings {
            this@RemoteConfigManager.configureSettings(this)
        }
        val config = this.remoteConfig
        // Both calls return Tasks that are not awaited, so reads made immediately after initialize
        // may run before settings and defaults are applied.
        config.setConfigSettingsAsync(configSettings)
        config.setDefaultsAsync(R.xml.rc_defaults)
    }

    fun fetchRemoteConfig() {
        // fetchAndActivate fetches and makes new values active in one step. Its Boolean result
        // reports whether activation changed anything.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener { task -> onFetchComplete(task) }
    }

    fun refresh() {
        fetchRemoteConfig()
    }

    private fun onFetchComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            val updated = task.result
        }
    }

    fun isFullScreenPermissionPromptEnabled() = remoteConfig.getBoolean(RemoteConfigFlag.FULL_SCREEN_PERMISSION_PROMPT.key)

    fun isHideFtue() = remoteConfig.getBoolean(RemoteConfigFlag.HIDE_FTUE.key)

    fun isRecentLogIconsEnabled() = remoteConfig.getBoolean(RemoteConfigFlag.RECENT_LOG_ICONS.key)

    fun getShopLinkPresentation(): ShopLinkPresentation {
        val presentation = remoteConfig.getString(RemoteConfigFlag.SHOP_LINK_PRESENTATION.key)
        // decodeFromString throws on malformed or mismatched JSON. The catch turns any such
        // failure into the fixed fallback instead of letting it propagate.
        return try {
            Json.decodeFromString(ShopLinkPresentation.serializer(), presentation)
        } catch (e: Exception) {
            // Unparseable value: fall back to a default presentation
            ShopLinkPresentation(true, null)
        }
    }

    fun getLockedCacheUpsellValue(): Int {
        // Remote Config returns numbers as Long, and toInt() keeps only the low 32 bits, so values
        // outside the Int range wrap around.
        return remoteConfig.getLong(RemoteConfigFlag.LOCKED_CACHE_UPSELL.key).toInt()
    }

    fun isDowntimeBannerShown(): Boolean {
        return remoteConfig.getBoolean(RemoteConfigFlag.SHOW_DOWNTIME_BANNER.key)
    }
}
