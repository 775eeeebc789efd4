/*
 * Keeps a private SharedPreferences file of local overrides for remote config values, so single
 * flags, ints and strings can be forced on a device. Each public setter writes an override through
 * setBoolean or setInt, and each public getter reads the same key through getBoolean, getInt or
 * getString, passing the current RemoteConfig value as the default. A stored override therefore
 * wins over the remote value, and a key that was never set falls back to it. clear2 wipes the
 * file, which returns every getter to the remote value.
 */
package com.pridetix.geocaching.intro.analytics.remoteconfig

import android.content.Context
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs

/**
 * Holds only the context and no cached preference values, so every getter reads the file again and
 * sees the latest setter or clear2.
 */
class RemoteConfigSharedPrefs(private val prefContext: Context) {

    /**
     * Read once when the instance is created, so the shop link defaults below stay at that
     * snapshot even if RemoteConfig later changes; the other getters call RemoteConfig on every
     * read.
     */
    private val shopLinks = RemoteConfig.getShopLinkPresentation()
    /* Setters */

    /** Save the input boolean value in SharedPrefs using the key */
    private fun setBoolean(key: String, value: Boolean, logThis: Boolean) {
        // Getters and clear2 use this same file name; a different name would leave overrides
        // unseen or never removed.
        prefContext.editSharedPrefs(rcPrefFileName) {
            // Every caller in this class passes true, so each boolean write here is logged.
            if (logThis)
                "Prefs: setting pref for key $key to $value".logd()
            // Stored under the exact key string; a later getBoolean with the same key returns this
            // value instead of the remote default.
            putBoolean(key, value)
        }
    }

    /** Save the input int value in SharedPrefs using the key */
    private fun setInt(key: String, value: Int) {
        prefContext.editSharedPrefs(rcPrefFileName) {
            "Prefs: setting pref for key $key to $value".logd()
            // Unlike setBoolean, int writes are logged with no flag to turn it off.
            putInt(key, value)
        }
    }

    /* Getters */

    /** Fetch a boolean from SharedPrefs using the key and the default value */
    private fun getBoolean(key: String, defaultValue: Boolean, logThis: Boolean): Boolean {
        return prefContext.getSharedPrefs(rcPrefFileName) {
            // Returns defaultValue when the key is absent. Android throws ClassCastException if
            // the key holds a non-boolean, so each boolean key must only be written by setBoolean.
            val sharedPrefValue = getBoolean(key, defaultValue)
            if (logThis)
                "Prefs: getting value $key. value= $sharedPrefValue".logd()
            // The last expression of the lambda is the value the helper returns.
            sharedPrefValue
        }
    }

    /** Fetch a int from SharedPrefs using the key and the default value */
    private fun getInt(key: String, defaultValue: Int): Int {
        return prefContext.getSharedPrefs(rcPrefFileName) {
            // Same fallback rule as getBoolean: an absent key gives defaultValue, and the key must
            // only ever be written as an int.
            val sharedPrefValue = getInt(key, defaultValue)
            "Prefs: getting value $key. value= $sharedPrefValue".logd()
            sharedPrefValue
        }
    }

    /** Fetch a String from SharedPrefs using the key and the default value */
    private fun getString(key: String, defaultValue: String?): String? =
        prefContext.getSharedPrefs(rcPrefFileName) {
            // defaultValue may be null, so with no stored string and a null default the result is
            // null.
            val sharedPrefValue = getString(key, defaultValue)
            "Prefs: getting value $key. value= $sharedPrefValue".logd()
            sharedPrefValue
        }


    /**
     * Opens the same file directly and removes every key; apply() updates memory at once and
     * writes to disk in the background, so later getters immediately return the RemoteConfig
     * defaults.
     */
    fun clear2() =
            prefContext.getSharedPreferences(rcPrefFileName, Context.MODE_PRIVATE).edit().clear().apply()

    companion object {
        // Every key constant below starts with this prefix, so SHOW_CAROUSEL is stored as
        // "RemoteConfig.SHOW_CAROUSEL"; the file name is built from it too.
        private const val REMOTE_CONFIG_PREFIX = "RemoteConfig."
        private const val rcPrefFileName = REMOTE_CONFIG_PREFIX + "REMOTE_CONFIG_DEBUG_PREFS"
        internal const val HFC_Y_MIN = REMOTE_CONFIG_PREFIX + "HFC_Y_MIN"
        internal const val HFC_P = REMOTE_CONFIG_PREFIX + "HFC_P"
        internal const val BENEFITS_UPSELL_COPY = REMOTE_CONFIG_PREFIX + "BENEFITS_UPSELL_COPY"
        internal const val BENEFITS_UPSELL_ICONS = REMOTE_CONFIG_PREFIX + "BENEFITS_UPSELL_ICONS"
        internal const val CACHE_SUGGESTION_COUNT = REMOTE_CONFIG_PREFIX + "CACHE_SUGGESTION_COUNT"
        internal const val EMPTY_HIDES_SCREEN_LINK = REMOTE_CONFIG_PREFIX + "EMPTY_HIDES_SCREEN_LINK"
        internal const val SHOP_IMAGE_ALT_TEXT = REMOTE_CONFIG_PREFIX + "SHOP_IMAGE_ALT_TEXT"
        internal const val SHOP_IMAGE_COPY = REMOTE_CONFIG_PREFIX + "SHOP_IMAGE_COPY"
        internal const val SHOP_IMAGE_LINK_URL = REMOTE_CONFIG_PREFIX + "SHOP_IMAGE_LINK_URL"
        internal const val SHOP_LINK_IS_HIDDEN = REMOTE_CONFIG_PREFIX + "SHOP_LINK_IS_HIDDEN"
        internal const val SHOP_LINK_URL = REMOTE_CONFIG_PREFIX + "SHOP_LINK_URL"
        internal const val SHOW_CAROUSEL = REMOTE_CONFIG_PREFIX + "SHOW_CAROUSEL"
        internal const val SHOW_DOWNTIME_BANNER = REMOTE_CONFIG_PREFIX + "SHOW_DOWNTIME_BANNER"
        internal const val SHOW_FILTER_TOOLTIP = REMOTE_CONFIG_PREFIX + "SHOW_FILTER_TOOLTIP"
        internal const val SHOW_NEW_CACHE_NOTIFICATION = REMOTE_CONFIG_PREFIX + "SHOW_NEW_CACHE_NOTIFICATION"
        internal const val SPOILER_PHOTO_MVP = REMOTE_CONFIG_PREFIX + "SPOILER_PHOTO_MVP"
        internal const val KEY_START_NAV_ON_TRAY = REMOTE_CONFIG_PREFIX + "KEY_START_NAV_ON_TRAY"
        internal const val SUGGESTED_CACHES_MAX = REMOTE_CONFIG_PREFIX + "SUGGESTED_CACHES_MAX"
        internal const val SUGGESTED_CACHES_ON_MAP = REMOTE_CONFIG_PREFIX + "SUGGESTED_CACHES_ON_MAP"

        internal const val UPSELL_SCREEN_BUTTON = REMOTE_CONFIG_PREFIX + "UPSELL_SCREEN_BUTTON"
        internal const val UPSELL_SCREEN = REMOTE_CONFIG_PREFIX + "UPSELL_SCREEN"
        internal const val WHY_WE_CHARGE = REMOTE_CONFIG_PREFIX + "WHY_WE_CHARGE"
        internal const val WIN_BACK_FLOW = REMOTE_CONFIG_PREFIX + "WIN_BACK_FLOW"
    }

    /* booleans */
    fun isUpsellScreen() = getBoolean(UPSELL_SCREEN, RemoteConfig.isUpsellScreenTest(), logThis = true)

    /**
     * The default argument is evaluated on every call, even when an override is stored, so
     * RemoteConfig is queried each time.
     */
    fun isWhyWeCharge() = getBoolean(WHY_WE_CHARGE, RemoteConfig.isWhyDoWeChargeEnabled(), logThis = true)

    fun isWinBackFlow() = getBoolean(WIN_BACK_FLOW, RemoteConfig.isWinBackFlowEnabled(), logThis = true)

    fun setBenefitsUpsellCopy(value: Boolean) = setBoolean(BENEFITS_UPSELL_COPY, value, logThis = true)
    fun setBenefitsUpsellIcons(value: Boolean) = setBoolean(BENEFITS_UPSELL_ICONS, value, logThis = true)
    /**
     * This key comes from RemoteConfigFlag rather than the constants above;
     * isShowCacheHelpTraditional reads the same key back.
     */
    fun setShowCacheHelpTraditional(value: Boolean) = setBoolean(RemoteConfigFlag.SHOW_CACHE_HELP_TRADITIONAL.key, value, logThis = true)
    fun setCacheSuggestionCount(value: Int) = setInt(CACHE_SUGGESTION_COUNT, value)
    /**
     * The value is read back by getDefaultMapType as a plain id whose default is
     * RemoteConfig.getDefaultMapType().id, so callers must pass such an id.
     */
    fun setDefaultMapType(value: Int) = setInt(RemoteConfigFlag.DEFAULT_MAP_TYPE.key, value)
    fun setEmptyHidesScreenLink(value: Boolean) = setBoolean(EMPTY_HIDES_SCREEN_LINK, value, logThis = true)
    fun setShopLinkIsHidden(value: Boolean) = setBoolean(SHOP_LINK_IS_HIDDEN, value, logThis = true)
    fun setShowCarousel(value: Boolean) = setBoolean(SHOW_CAROUSEL, value, logThis = true)
    fun setShowDowntimeBanner(value: Boolean) = setBoolean(SHOW_DOWNTIME_BANNER, value, logThis = true)
    fun setShowFilterTooltip(value: Boolean) = setBoolean(SHOW_FILTER_TOOLTIP, value, logThis = true)
    fun setShowNewCacheNotification(value: Boolean) = setBoolean(SHOW_NEW_CACHE_NOTIFICATION, value, logThis = true)
    fun setSpoilerPhotoMvp(value: Boolean) = setBoolean(SPOILER_PHOTO_MVP, value, logThis = true)
    fun setKeyStartNavOnTray(value: Boolean) = setBoolean(KEY_START_NAV_ON_TRAY, value, logThis = true)
    fun setSuggestedCachesMax(value: Int) = setInt(SUGGESTED_CACHES_MAX, value)
    fun setSuggestedCachesOnMap(value: Boolean) = setBoolean(SUGGESTED_CACHES_ON_MAP, value, logThis = true)
    fun setUpsellScreenButton(value: Int) = setInt(UPSELL_SCREEN_BUTTON, value)
    fun setUpsellScreen(value: Boolean) = setBoolean(UPSELL_SCREEN, value, logThis = true)
    fun setWhyWeCharge(value: Boolean) = setBoolean(WHY_WE_CHARGE, value, logThis = true)
    fun setWinBackFlow(value: Boolean) = setBoolean(WIN_BACK_FLOW, value, logThis = true)

    fun isBenefitsUpsellCopy() = getBoolean(BENEFITS_UPSELL_COPY, RemoteConfig.isBenefitsUpsellCopyEnabled(), logThis = true)
    fun isBenefitsUpsellIcons() = getBoolean(BENEFITS_UPSELL_ICONS, RemoteConfig.isBenefitsUpsellIconsEnabled(), logThis = true)
    fun isShowCacheHelpTraditional() = getBoolean(RemoteConfigFlag.SHOW_CACHE_HELP_TRADITIONAL.key, RemoteConfig.isShowGeocacheHelpEnabled(), logThis = true)
    fun isEmptyHidesScreenLink() = getBoolean(EMPTY_HIDES_SCREEN_LINK, RemoteConfig.isEmptyHidesScreenLink(), logThis = true)
    /**
     * Falls back to the hidden flag of the shopLinks snapshot taken at construction, not to a
     * fresh RemoteConfig read.
     */
    fun isShopLinkIsHidden() = getBoolean(SHOP_LINK_IS_HIDDEN, shopLinks.isHidden, logThis = true)
    /**
     * Example: with nothing stored this returns RemoteConfig.isCampaignCarouselEnabled(); after
     * setShowCarousel(false) it returns false whatever the remote value is, until clear2 runs.
     */
    fun isShowCarousel() = getBoolean(SHOW_CAROUSEL, RemoteConfig.isCampaignCarouselEnabled(), logThis = true)
    fun isShowDowntimeBanner() = getBoolean(SHOW_DOWNTIME_BANNER, RemoteConfig.isDowntimeBannerEnabled(), logThis = true)
    fun isShowFilterTooltip() = getBoolean(SHOW_FILTER_TOOLTIP, RemoteConfig.isFilterButtonTooltipEnabled(), logThis = true)
    fun isShowNewCacheNotification() = getBoolean(SHOW_NEW_CACHE_NOTIFICATION, RemoteConfig.isNewCacheNotificationEnabled(), logThis = true)
    fun isSpoilerPhotoMvp() = getBoolean(SPOILER_PHOTO_MVP, RemoteConfig.isSpoilerPhotoMvpEnabled(), logThis = true)
    fun isKeyStartNavOnTray() = getBoolean(KEY_START_NAV_ON_TRAY, RemoteConfig.shouldStartNavOnTray(), logThis = true)
    fun isSuggestedCachesOnMap() = getBoolean(SUGGESTED_CACHES_ON_MAP, RemoteConfig.isSuggestedCachesOnMap(), logThis = true)

    /* Ints */

    fun getCacheSuggestionCount() = getInt(CACHE_SUGGESTION_COUNT, RemoteConfig.getCacheSuggestionCount())
    /**
     * Returns the raw int id rather than a map type object; a value set with setDefaultMapType
     * comes back unchanged.
     */
    fun getDefaultMapType() = getInt(RemoteConfigFlag.DEFAULT_MAP_TYPE.key, RemoteConfig.getDefaultMapType().id)
    fun getHfcP() = getInt(HFC_P, RemoteConfig.getHfcZoomP())
    fun getHfcYMin() = getInt(HFC_Y_MIN, RemoteConfig.getHfcZoomYMin())
    fun getSuggestedCachesMax() = getInt(SUGGESTED_CACHES_MAX, RemoteConfig.getSuggestedCachesMax())
    fun getUpsellScreenButton() = getInt(UPSELL_SCREEN_BUTTON, RemoteConfig.getUpsellScreenButtonTest())

    /* Strings  */

    fun getShopImageAltText() = getString(SHOP_IMAGE_ALT_TEXT, shopLinks.shopImageLink?.imageAltText)
    /**
     * The safe call gives a null default when the snapshot has no shop image link, so with no
     * override stored this returns null.
     */
    fun getShopImageCopy() = getString(SHOP_IMAGE_COPY, shopLinks.shopImageLink?.copy)
    fun getShopImageLinkUrl() = getString(SHOP_IMAGE_LINK_URL, shopLinks.shopImageLink?.linkUrl)
    fun getShopLinkUrl() = getString(SHOP_LINK_URL, shopLinks.shopImageLink?.imageUrl)

}
