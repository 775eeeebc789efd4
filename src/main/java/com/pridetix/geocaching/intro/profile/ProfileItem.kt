/*
 * Models the rows of the profile list. Every variant exposes a title resource, an enabled flag and
 * a click callback. Campaign and line-break rows default to enabled with an empty click, while
 * navigation rows must supply every value.
 */
package com.pridetix.geocaching.intro.profile

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.navigation.NavDirections

sealed class ProfileItem {
  abstract val onClick: () -> Unit
  abstract val titleRes: Int
  abstract val enabled: Boolean

  class CampaignItem(
    val campaign: CampaignDestination,
    override val titleRes: Int,
    override val enabled: Boolean = true,
    override val onClick: () -> Unit = {}
  ) : ProfileItem()


  /**
   * Only subclasses can create this type. Its title defaults to 0 and enabled defaults to false.
   * onClick and navDirections are lateinit, so reading either before it is assigned throws
   * UninitializedPropertyAccessException.
   */
  open class BaseItem protected constructor() : ProfileItem() {
    override var titleRes: Int = 0
    override var enabled: Boolean = false
    override lateinit var onClick: () -> Unit
    lateinit var navDirections: NavDirections
  }
  class NavigationItem(
    override val titleRes: Int,
    override val enabled: Boolean,
    override val onClick: () -> Unit,
    val navDirections: NavDirections,
    @DrawableRes val iconRes: Int,
    @StringRes val textRes: Int
  ) : ProfileItem()

  class LineBreak(
    override val titleRes: Int,
    override val enabled: Boolean = true,
    override val onClick: () -> Unit = {},
  ) : ProfileItem()
}
