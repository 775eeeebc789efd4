package com.pridetix.geocaching.intro.more

import androidx.lifecycle.ViewModel
import app.remoteconfig.RemoteConfigDebugPrefs
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.profile.ShopImageData
import com.pridetix.geocaching.intro.profile.ShopLinkData
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * State of the More screen: the downtime banner, the featured shop link and whether the user's
 * membership opens the experimental features (premium) or shows the upsell card instead.
 * refresh() reads them again.
 */
class MoreViewModel @Inject constructor(
    private val user: UserProfile,
    private val remoteConfigPrefs: RemoteConfigDebugPrefs,
) : ViewModel() {

    private val _downtimeBanner = MutableStateFlow(remoteConfigPrefs.isDowntimeBannerShown())
    val downtimeBanner: StateFlow<Boolean> = _downtimeBanner

    private val _shopLink = MutableStateFlow(readShopLink())
    val shopLink: StateFlow<ShopLinkData> = _shopLink

    private val _experimentalEnabled = MutableStateFlow(user.isPremiumMember)
    val experimentalEnabled: StateFlow<Boolean> = _experimentalEnabled

    fun refresh() {
        _downtimeBanner.value = remoteConfigPrefs.isDowntimeBannerShown()
        _shopLink.value = readShopLink()
        _experimentalEnabled.value = user.isPremiumMember
    }

    private fun readShopLink() = ShopLinkData(
        remoteConfigPrefs.isShopLinkHidden(),
        ShopImageData(
            remoteConfigPrefs.getShopImageLinkUrl(),
            remoteConfigPrefs.getShopImageAltText(),
            remoteConfigPrefs.getShopImageCopy(),
            remoteConfigPrefs.getShopLinkUrl()
        )
    )
}
