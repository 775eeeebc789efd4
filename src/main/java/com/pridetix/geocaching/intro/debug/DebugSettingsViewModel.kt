/*
 * Holds debug overrides of remote-config flags as read-only StateFlows for a settings screen. Each
 * flow is seeded from RemoteConfigDebugPrefs when the ViewModel is built. updateRemoteFlag routes
 * a flag key to both the matching flow and the matching prefs setter, so the UI and the stored
 * value change together. refreshFlags clears the stored overrides and then reloads values from
 * prefs.
 */
package com.pridetix.geocaching.intro.debug

import androidx.lifecycle.ViewModel
import app.remoteconfig.RemoteConfigDebugPrefs
import com.pridetix.geocaching.intro.analytics.remoteconfig.RemoteConfig
import com.pridetix.geocaching.intro.analytics.remoteconfig.RemoteConfigFlag
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.model.CurrentUser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DebugSettingsViewModel(
    private val prefs: RemoteConfigDebugPrefs,
    private val user: CurrentUser
) : ViewModel() {
    /**
     * The map type list drops TRAILS_STAGING and drops premium types for non-premium users. It is
     * computed once, so a later change in membership is not picked up.
     */
    private val mapTypes = MapType.entries.filter { it != MapType.TRAILS_STAGING && (!it.premium || user.isPremiumMember) }

    private val mutableShopLinkPresentation = MutableStateFlow(prefs.isShopLinkHidden())
    val shopLinkPresentation: StateFlow<Boolean> = mutableShopLinkPresentation

    private val mutableShowDowntimeBanner = MutableStateFlow(prefs.isDowntimeBannerShown())
    val showDowntimeBanner: StateFlow<Boolean> = mutableShowDowntimeBanner

    private val mutableRecentLogIcons = MutableStateFlow(prefs.isRecentLogIconsEnabled())
    val recentLogIcons: StateFlow<Boolean> = mutableRecentLogIcons

    /**
     * The default map type is looked up in the filtered list, so indexOf yields -1 when that type
     * was filtered out, for example a premium default for a non-premium user.
     */
    private val mutableMapTypeIndex = MutableStateFlow(mapTypes.indexOf(RemoteConfig.getDefaultMapType()))
    val mapTypeIndex: StateFlow<Int> = mutableMapTypeIndex

    private val mutableFullScreenPermissionPrompt = MutableStateFlow(prefs.isFullScreenPermissionPromptEnabled())
    val fullScreenPermissionPrompt: StateFlow<Boolean> = mutableFullScreenPermissionPrompt

    private val mutableHideFtue = MutableStateFlow(prefs.isHideFtue())
    val hideFtue: StateFlow<Boolean> = mutableHideFtue

    /**
     * Prefs are cleared first so that the following reads return the non-overridden values for the
     * shop link and the downtime banner.
     */
    fun refreshFlags() {
        prefs.clearDebugPrefs()
        mutableShopLinkPresentation.value = prefs.isShopLinkHidden()
        mutableShowDowntimeBanner.value = prefs.isDowntimeBannerShown()
    }

    /**
     * Each recognised key sets the flow and then persists the value. A key that matches none of
     * the branches changes nothing, and the map type index is never set here.
     */
    fun updateRemoteFlag(paramName: String, value: Boolean) {
        when (paramName) {
            RemoteConfigFlag.SHOP_LINK_PRESENTATION.key -> {
                mutableShopLinkPresentation.value = value
                prefs.setShopLinkHidden(value)
            }

            RemoteConfigFlag.SHOW_DOWNTIME_BANNER.key -> {
                mutableShowDowntimeBanner.value = value
                prefs.setDowntimeBannerShown(value)
            }

            RemoteConfigFlag.RECENT_LOG_ICONS.key -> {
                mutableRecentLogIcons.value = value
                prefs.setRecentLogIcons(value)
            }

            RemoteConfigFlag.FULL_SCREEN_PERMISSION_PROMPT.key -> {
                mutableFullScreenPermissionPrompt.value = value
                prefs.setFullScreenPermissionPrompt(value)
            }

            RemoteConfigFlag.HIDE_FTUE.key -> {
                mutableHideFtue.value = value
                prefs.setHideFtue(value)
            }
        }
    }

    companion object
}
