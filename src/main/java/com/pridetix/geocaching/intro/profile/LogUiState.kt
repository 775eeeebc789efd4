/*
 * Defines a closed set of values, each either data for one section of a profile screen or a
 * one-off request such as opening the QR code screen, so a `when` over LogUiState can be
 * exhaustive without an else branch.
 */
package com.pridetix.geocaching.intro.profile

import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.R

sealed interface LogUiState {

  data object Retry : LogUiState
  data class Header(val headerContent: ProfileHeaderContent) : LogUiState
  data object ShowQRCodeScreen : LogUiState
  data object ShowActivityFeed : LogUiState
  data object OpenAvatarEditMenu : LogUiState
  data object MessageUser : LogUiState

  /**
   * Carries drawable and string resource ids fixed by each subclass; as plain classes, two
   * instances are equal only when they are the same object.
   */
  sealed class ProfileMenuItem(val iconRes: Int, @StringRes val titleRes: Int) : LogUiState {

    /**
     * Only the icon depends on hasNotification: true gives friends_notification, false gives
     * friends; the title stays the same.
     */
    class FriendsMenuItem(hasNotification: Boolean) : ProfileMenuItem(
      if (hasNotification) R.drawable.friends_notification else R.drawable.friends,
      R.string.show_friends_list
    )

    class SettingsMenuItem : ProfileMenuItem(R.drawable.settings, R.string.settings)

  }

  data class ImageShopLink(val shopLink: String?, val shopLinkDesc: String?) : LogUiState
  data class CampaignCarousel(val itemData: List<CarouselItem>) : LogUiState
  data class Milestones(val nextMilestone: Int) : LogUiState
  data class Stats(val monthlyCacheCount: Int, val findsCount: Int, val isPremium: Boolean) : LogUiState
  data class Souvenirs(val count: Int, val images: List<String>) : LogUiState
  data class Treasures(val treasureCount: Int, val collectionCount: Int, val images: List<String>) : LogUiState
  data class Trackables(val count: Int) : LogUiState
  data class Favorites(val count: Int) : LogUiState
  data class Hides(val count: Int) : LogUiState
  data class Finds(val count: Int) : LogUiState
  data class Drafts(val count: Int) : LogUiState
  data object Upsell : LogUiState
  data object ShopGeocaching : LogUiState
  data class Friends(val data: OtherUserData) : LogUiState
}
