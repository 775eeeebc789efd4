/*
 * Layers local override values on top of remote config values, stored in the preferences file
 * named by REMOTE_CONFIG_DEBUG_PREFS. Each getter reads its key from that file. If the key was
 * never written, it returns the value supplied by RemoteConfigManager, so clearing the file
 * restores remote behaviour. Shop link defaults come from one presentation decoded at
 * construction, while every other default is queried from RemoteConfigManager on each read.
 * Setters write single boolean keys, and clearDebugPrefs drops all overrides at once.
 */
package app.remoteconfig

import android.content.Context
import android.content.SharedPreferences
import com.pridetix.geocaching.intro.analytics.remoteconfig.ShopLinkPresentation
import com.pridetix.geocaching.intro.util.editPreferences
import com.pridetix.geocaching.intro.util.readPreferences

class RemoteConfigDebugPrefs(private val prefContext: Context) {
    /**
     * Decoded once in init, so the shop link getters' defaults reflect remote config at
     * construction time, not any later fetch.
     */
    private val shopLinkPresentation: ShopLinkPresentation

    init {
        shopLinkPresentation = RemoteConfigManager.getShopLinkPresentation()
    }

    companion object {
        /**
         * Not private, so the file name is visible outside this class. Every read, write and clear
         * here uses this name.
         */
        const val REMOTE_CONFIG_DEBUG_PREFS = "RemoteConfig.REMOTE_CONFIG_DEBUG_PREFS"
        private const val KEY_FULL_SCREEN_PERMISSION_PROMPT = "RemoteConfig.KEY_FULL_SCREEN_PERMISSION_PROMPT"
        private const val KEY_RECENT_LOG_ICONS = "RemoteConfig.KEY_RECENT_LOG_ICONS"
        private const val KEY_HIDE_FTUE = "RemoteConfig.HIDE_FTUE"
        private const val KEY_LOCKED_CACHE_UPSELL = "RemoteConfig.LOCKED_CACHE_UPSELL"
        private const val KEY_SHOP_LINK_HIDDEN = "RemoteConfig.SHOP_LINK_IS_HIDDEN"
        private const val KEY_SHOP_LINK_URL = "RemoteConfig.SHOP_LINK_URL"
        private const val KEY_SHOP_LINK_COPY = "RemoteConfig.SHOP_IMAGE_COPY"
        private const val KEY_SHOP_LINK_IMAGE = "RemoteConfig.SHOP_IMAGE_LINK_URL"
        private const val KEY_SHOP_LINK_IMAGE_ALT_TEXT = "RemoteConfig.SHOP_IMAGE_ALT_TEXT"
        private const val KEY_SHOW_DOWNTIME_BANNER = "RemoteConfig.SHOW_DOWNTIME_BANNER"
    }

    /**
     * Returns the stored boolean, or default when the key has never been set in the file.
     */
    private fun getBooleanPref(
            key: String,
            default: Boolean,
            useOverride: Boolean = true): Boolean {
        // return@readPreferences returns from the lambda only, so its value becomes the result
        // that readPreferences hands back.
        return prefContext.readPreferences(REMOTE_CONFIG_DEBUG_PREFS) {
            return@readPreferences getBooleanPrefValue(key, default, useOverride, this)
        }
    }

    private fun getBooleanPrefValue(key: String, default: Boolean, useOverride: Boolean, prefs: SharedPreferences): Boolean {
        return prefs.getBoolean(key, default)
    }

    /**
     * Once written, the matching getter returns this value instead of the remote one until
     * clearDebugPrefs runs.
     */
    private fun setBooleanPref(key: String, value: Boolean, useOverride: Boolean = true) {
        prefContext.editPreferences(REMOTE_CONFIG_DEBUG_PREFS) {
            putBooleanPref(useOverride, key, value, this)
        }
    }

    private fun putBooleanPref(useOverride: Boolean, key: String, value: Boolean, editor: SharedPreferences.Editor): SharedPreferences.Editor {
        return editor.putBoolean(key, value)
    }

    /**
     * Returns null only when the key is absent and the supplied default is itself null.
     */
    private fun getStringPref(key: String, default: String?): String? {
        return prefContext.readPreferences(REMOTE_CONFIG_DEBUG_PREFS) {
            return@readPreferences getStringPrefValue(key, default, this)
        }
    }

    private fun getStringPrefValue(key: String, default: String?, prefs: SharedPreferences): String? {
        return prefs.getString(key, default)
    }

    private fun getIntPref(key: String, default: Int): Int {
        return prefContext.readPreferences(REMOTE_CONFIG_DEBUG_PREFS) {
            return@readPreferences getIntPrefValue(key, default, this)
        }
    }

    /**
     * SharedPreferences.getInt throws ClassCastException if the key holds a value of another type.
     */
    private fun getIntPrefValue(key: String, default: Int, prefs: SharedPreferences): Int {
        return prefs.getInt(key, default)
    }

    fun setFullScreenPermissionPrompt(isEnabled: Boolean) {
        setBooleanPref(KEY_FULL_SCREEN_PERMISSION_PROMPT, isEnabled)
    }

    fun setRecentLogIcons(isEnabled: Boolean) {
        setBooleanPref(KEY_RECENT_LOG_ICONS, isEnabled)
    }

    fun setHideFtue(isEnabled: Boolean) {
        setBooleanPref(KEY_HIDE_FTUE, isEnabled)
    }

    fun setShopLinkHidden(isEnabled: Boolean) {
        setBooleanPref(KEY_SHOP_LINK_HIDDEN, isEnabled)
    }

    fun setDowntimeBannerShown(isEnabled: Boolean) {
        setBooleanPref(KEY_SHOW_DOWNTIME_BANNER, isEnabled)
    }

    /**
     * Removes every key in the file, so all getters fall back to remote values. apply() writes to
     * disk in the background, but later reads see the cleared state right away.
     */
    fun clearDebugPrefs() {
        prefContext.getSharedPreferences(REMOTE_CONFIG_DEBUG_PREFS, Context.MODE_PRIVATE).edit().clear().apply()
    }

    fun isFullScreenPermissionPromptEnabled(): Boolean {
        // The remote value is computed as an argument before the file is checked, so
        // RemoteConfigManager is queried on every call even when an override exists.
        return getBooleanPref(KEY_FULL_SCREEN_PERMISSION_PROMPT, RemoteConfigManager.isFullScreenPermissionPromptEnabled())
    }

    fun isRecentLogIconsEnabled(): Boolean {
        return getBooleanPref(KEY_RECENT_LOG_ICONS, RemoteConfigManager.isRecentLogIconsEnabled())
    }

    fun isHideFtue(): Boolean {
        return getBooleanPref(KEY_HIDE_FTUE, RemoteConfigManager.isHideFtue())
    }

    fun getLockedCacheUpsellValue(): Int {
        return getIntPref(KEY_LOCKED_CACHE_UPSELL, RemoteConfigManager.getLockedCacheUpsellValue())
    }

    fun isShopLinkHidden(): Boolean {
        // Uses the snapshot taken at construction. A remote fetch after that does not change this
        // default until a new instance is made.
        return getBooleanPref(KEY_SHOP_LINK_HIDDEN, shopLinkPresentation.isHidden)
    }

    fun getShopLinkUrl(): String? {
        // When shopImageLink is null the default is null, so the result is null unless a string
        // was stored under the key.
        return getStringPref(KEY_SHOP_LINK_URL, shopLinkPresentation.shopImageLink?.linkUrl)
    }

    fun getShopImageCopy(): String? {
        return getStringPref(KEY_SHOP_LINK_COPY, shopLinkPresentation.shopImageLink?.copy)
    }

    fun getShopImageLinkUrl(): String? {
        return getStringPref(KEY_SHOP_LINK_IMAGE, shopLinkPresentation.shopImageLink?.imageUrl)
    }

    fun getShopImageAltText(): String? {
        return getStringPref(KEY_SHOP_LINK_IMAGE_ALT_TEXT, shopLinkPresentation.shopImageLink?.imageAltText)
    }

    fun isDowntimeBannerShown(): Boolean {
        return getBooleanPref(KEY_SHOW_DOWNTIME_BANNER, RemoteConfigManager.isDowntimeBannerShown())
    }
}
