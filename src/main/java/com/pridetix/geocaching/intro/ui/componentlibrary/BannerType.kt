/*
 * Defines a closed set of singleton banner kinds, so a when over BannerType can cover every case
 * without an else branch.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

sealed class BannerType {
    data object Empty : BannerType()
    data object Offline : BannerType()
    data object WarningRed : BannerType()
    data object WarningBlue : BannerType()
    data object Info : BannerType()
    data object ActivityLog : BannerType()
    data object Default : BannerType()
}
