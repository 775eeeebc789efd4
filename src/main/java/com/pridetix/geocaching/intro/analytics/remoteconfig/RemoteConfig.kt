/*
 * Reads feature flags and numeric settings from Firebase Remote Config, held in one lazily created
 * instance. setup() sets the fetch interval and loads defaults from an XML resource. refresh() or
 * fetchRemoteConfig() then fetch and activate server values without blocking. Each getter reads
 * the currently active value by the flag's key, so results can change after a fetch completes.
 * Some getters turn the raw value into an app type: a MapType from a number, an int from a long,
 * or ShopLinkPresentation from a JSON string.
 */
package com.pridetix.geocaching.intro.analytics.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.map.type.MapType
import kotlinx.serialization.json.Json

object RemoteConfig {

    /**
     * The instance is created on first use, so Firebase must already be initialized by then.
     */
    private val remoteConfig by lazy {
        Firebase.remoteConfig
    }

    fun setup() {
        // Fetches within an hour of the last successful fetch are served from cache rather than
        // the server.
        val configSettings = remoteConfigSettings { minimumFetchIntervalInSeconds = 3600 }
        remoteConfig.setConfigSettingsAsync(configSettings)
        // Until a fetch is activated, getters return these XML defaults, or Firebase's built-in
        // false, zero or empty string for keys the defaults lack.
        remoteConfig.setDefaultsAsync(R.xml.rc_defaults)
    }

    fun refresh() {
        fetchRemoteConfig()
    }

    /**
     * For a successful task, the result is true only when activation changed the active values. A
     * failed task leaves the current values in place.
     */
    private fun onFetchComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            val updated = task.result
            StringBuilder().apply {
                append("RemoteConfig params updated: ").append(updated).append(".")
            }
        }
    }

    fun fetchRemoteConfig() {
        // Runs asynchronously, so getters called right after this still see the previous values.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task -> onFetchComplete(task) }
    }

    /**
     * Converting the long with toInt keeps only the low 32 bits, so a value outside the Int range
     * wraps around.
     */
    fun getCacheSuggestionCount() = remoteConfig.getLong(RemoteConfigFlag.CACHE_SUGGESTION_COUNT.key).toInt()

    fun isSuggestedCachesOnMap() =
        remoteConfig.getBoolean(RemoteConfigFlag.SUGGESTED_CACHES_ON_MAP.key).apply {
            StringBuilder().apply {
                append("Suggested caches on map val is ").append(this@apply)
            }
        }
    /**
     * The stored long is mapped to a MapType through toMapType below.
     */
    fun getDefaultMapType() =
        remoteConfig.getLong(RemoteConfigFlag.DEFAULT_MAP_TYPE.key).apply {
            StringBuilder().apply {
                append("Get Default Map Type val is ").append(this@apply)
            }
        }.let { toMapType(it) }

    fun getHfcZoomP() =
        remoteConfig.getLong(RemoteConfigFlag.HFC_ZOOM_P.key).apply {
            StringBuilder().apply {
               append("HFC p/pctBaseFactor val is ").append(this@apply)
            }
        }.toInt()

    fun getHfcZoomYMin() =
        remoteConfig.getLong(RemoteConfigFlag.HFC_ZOOM_Y_MIN.key).apply {
            StringBuilder().apply {
                append("HFC ymin/minHfcPct val is ").append(this@apply)
            }
        }.toInt()

    fun getSuggestedCachesMax() =
        remoteConfig.getLong(RemoteConfigFlag.SUGGESTED_CACHES_MAX.key).apply {
            StringBuilder().apply {
                append("Suggested caches max val is ").append(this@apply)
            }
        }.toInt()

    // Convert the long val to its MapType equivalent.
    fun toMapType(value: Long): MapType {
        // Example: 2 gives HYBRID. Anything other than 1, 2 or 3, including 0 or a negative
        // number, falls through to SATELLITE.
        return when(value) {
            1L -> MapType.STREET
            2L -> MapType.HYBRID
            3L -> MapType.TERRAIN
            else -> MapType.SATELLITE
        }
    }

    fun isSpoilerPhotoMvpEnabled() =
        remoteConfig.getBoolean(RemoteConfigFlag.SPOILER_PHOTO_MVP.key).apply {
            StringBuilder().apply {
                append("get Spoiler Photo Mvp val is ").append(this@apply)
            }
        }

    fun isShowGeocacheHelpEnabled() =
        remoteConfig.getBoolean(RemoteConfigFlag.SHOW_CACHE_HELP_TRADITIONAL.key).apply {
            StringBuilder().apply {
                append("Show Cache Help Traditional test val is ").append(this@apply)
            }
        }

    fun isDowntimeBannerEnabled() =
        remoteConfig.getBoolean(RemoteConfigFlag.SHOW_DOWNTIME_BANNER.key).apply {
            StringBuilder().apply {
                append("Show Downtime Banner test val is ").append(this@apply)
            }
        }

    fun isEmptyHidesScreenLink() =
        remoteConfig.getBoolean(RemoteConfigFlag.EMPTY_HIDES_SCREEN_LINK.key).apply {
            StringBuilder().apply {
                append("Hide cache link val is ").append(this@apply)
            }
        }

    fun isFilterButtonTooltipEnabled() =
        remoteConfig.getBoolean(RemoteConfigFlag.SHOW_FILTER_BUTTON_TOOLTIP.key).apply {
            StringBuilder().apply {
                append("Show Filter Button Tooltip test val is ").append(this@apply)
            }
        }

    fun shouldStartNavOnTray() =
        (remoteConfig.getBoolean(RemoteConfigFlag.START_NAV_ON_TRAY.key))

    fun isWinBackFlowEnabled() =
        remoteConfig.getBoolean(RemoteConfigFlag.WIN_BACK_FLOW.key).apply {
            StringBuilder().apply {
                append("Win Back Flow test val is ").append(this@apply)
            }
        }

    fun isUpsellScreenTest() = remoteConfig.getBoolean(RemoteConfigFlag.UPSELL_SCREEN_TEST.key)

    fun isBenefitsUpsellCopyEnabled() = remoteConfig.getBoolean(RemoteConfigFlag.BENEFITS_UPSELL_COPY_NOV2023.key)
    fun isBenefitsUpsellIconsEnabled() = remoteConfig.getBoolean(RemoteConfigFlag.BENEFITS_UPSELL_ICONS_NOV2023.key)
    fun isWhyDoWeChargeEnabled() = remoteConfig.getBoolean(RemoteConfigFlag.WHY_DO_WE_CHARGE.key)

    /**
     * The long is narrowed to an Int, like the other numeric getters.
     */
    fun getUpsellScreenButtonTest() = remoteConfig.getLong(RemoteConfigFlag.UPSELL_SCREEN_BUTTON_TEST.key).toInt()

    /**
     * Expects the string value to be JSON that matches ShopLinkPresentation.
     */
    fun getShopLinkPresentation(): ShopLinkPresentation = remoteConfig.getString(RemoteConfigFlag.SHOP_LINK_PRESENTATION.key).apply {
        StringBuilder().apply {
            append("ShopLinkPresentation val is ").append(this@apply)
        }
    }.let {
        // Any decoding exception, such as malformed JSON or the empty string of an unset key,
        // yields ShopLinkPresentation(true, null) instead of propagating.
        try {
            Json.decodeFromString(it)
        } catch (exception: Exception) {
            StringBuilder().apply {
                append("JSON Decoding FAILED due to ").append(exception).append(". Replacing Json with default ShopLinkPresentation data class")
            }
            ShopLinkPresentation(true, null)
        }
    }

    /**
     * Like the other boolean getters, this returns the raw active flag with no conversion.
     */
    fun isNewCacheNotificationEnabled(): Boolean =
        remoteConfig.getBoolean(RemoteConfigFlag.SHOW_NEW_CACHE_NOTIFICATION.key).apply {
            StringBuilder().apply {
                append("New Cache Notification test val is ").append(this@apply)
            }
        }

    fun isCampaignCarouselEnabled(): Boolean =
        remoteConfig.getBoolean(RemoteConfigFlag.SHOW_CAMPAIGN_CAROUSEL.key).apply {
            StringBuilder().apply {
                append("ShowCampaignCarousel test val is ").append(this@apply)
            }
        }

}
