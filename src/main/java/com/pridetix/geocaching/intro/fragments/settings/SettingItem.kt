/*
 * Models the rows of a settings list as a closed set of types: action rows that show an icon, a
 * title, an optional subtitle and an accessory icon, and toggle rows that hold a title and an on
 * or off state. Most action rows are fixed singletons. Appearance builds its subtitle from the
 * dark mode choice it is given. The toggle rows take their state when they are constructed.
 */
package com.pridetix.geocaching.intro.fragments.settings

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.R

/**
 * Because the hierarchy is sealed, a `when` over every leaf of ActionItem and ToggleItem is
 * checked for exhaustiveness, so any new item must be handled there.
 */
sealed class SettingItem() {
    /**
     * Marks an item drawn as a compact text-only link (tighter padding in TextOnlySettingsLinks).
     */
    interface Compact

    /**
     * Text label with a chevron for navigating somewhere
     * @param showChevron: only makes sense if action leads somewhere
     *
     */
    sealed class ActionItem(
        @DrawableRes val iconRes: Int = -1,
        @StringRes open val titleRes: Int,
        @StringRes val subtitleRes: Int? = null,
        @DrawableRes val accessoryIconRes: Int = R.drawable.chevron_row,
        val isEmphasized: Boolean = false,
        val isDestructive: Boolean = false,
        private val showChevron: Boolean = true
    ) : SettingItem() {

        /**
         * Rows that pass no accessoryIconRes get the chevron default.
         */
        data object Account : ActionItem(iconRes = R.drawable.account, titleRes = R.string.account)

        data object Navigation : ActionItem(
            iconRes = R.drawable.navigate,
            titleRes = R.string.settings_section_header_navigation
        )

        data object HomeLocation : ActionItem(
            iconRes = R.drawable.home_location,
            titleRes = R.string.settings_home_location
        )

        /**
         * Privacy is also a SettingValue, and it swaps the chevron for the open-webpage icon.
         */
        data object Privacy : ActionItem(
            iconRes = R.drawable.privacy,
            titleRes = R.string.settings_profile_privacy,
            accessoryIconRes = R.drawable.open_webpage
        ), SettingValue {
            /**
             * Always returns false and reads no stored preference.
             */
            override fun getValue() = false
        }

        data object Signatures : ActionItem(
            iconRes = R.drawable.signature_grey,
            titleRes = R.string.signatures_title,
            isEmphasized = false
        )

        data object EmailPrefs : ActionItem(
            iconRes = R.drawable.email_2,
            titleRes = R.string.settings_email_preferences
        )

        data object UpgradeToPremium : ActionItem(
            iconRes = R.drawable.upgrade_premium,
            titleRes = R.string.upgrade_to_premium,
            accessoryIconRes = R.drawable.chevron_row
        )

        /**
         * This row keeps the -1 default for iconRes, as do TermsOfUse, PrivacyPolicy, DoNotSell,
         * ThirdParty, DisableAccount, RenewPremium, WinBackBanner and AppPrivacySettings.
         */
        data object ManagePremium : ActionItem(
            titleRes = R.string.manage_premium_membership,
            accessoryIconRes = R.drawable.chevron_row
        )

        /**
         * As a data class, two instances with the same currentSetting are equal. The subtitle is
         * chosen once, when the row is constructed, so a new dark mode choice needs a new
         * instance.
         */
        data class Appearance(val currentSetting: DarkModeSetting) : ActionItem(
            iconRes = R.drawable.settings_appearance_icon,
            titleRes = R.string.appearance,
            subtitleRes = when (currentSetting) {
                /**
                 * This `when` has no else branch, so a new DarkModeSetting value must be mapped
                 * here or this expression stops compiling.
                 */
                DarkModeSetting.SYSTEM_DEFAULT -> R.string.system
                DarkModeSetting.LIGHT -> R.string.light
                /**
                 * For example, Appearance(DarkModeSetting.DARK).subtitleRes is R.string.dark.
                 */
                DarkModeSetting.DARK -> R.string.dark
            },
            isEmphasized = false
        )

        data object HelpCenter : ActionItem(
            iconRes = R.drawable.help_center,
            titleRes = R.string.help_about,
            accessoryIconRes = R.drawable.open_webpage
        )

        data object QuickGuide : ActionItem(
            iconRes = R.drawable.quick_guide,
            titleRes = R.string.quick_guide_updated,
            accessoryIconRes = R.drawable.chevron_row
        )

        data object Legal : ActionItem(iconRes = R.drawable.legal, titleRes = R.string.legal)

        data object TermsOfUse : ActionItem(titleRes = R.string.terms_of_use_no_links)

        data object PrivacyPolicy : ActionItem(titleRes = R.string.privacy_policy_no_links)

        data object DoNotSell : ActionItem(titleRes = R.string.do_not_sell)

        data object ThirdParty : ActionItem(titleRes = R.string.third_party_title)

        data object DisableAccount : ActionItem(
            titleRes = R.string.disable_or_delete,
            accessoryIconRes = R.drawable.open_webpage
        )


        data object RenewPremium : ActionItem(
            titleRes = R.string.renew_membership,
            accessoryIconRes = R.drawable.chevron_row
        )

        /**
         * SignOut is the only item that sets isDestructive to true.
         */
        data object SignOut : ActionItem(
            iconRes = R.drawable.signout,
            titleRes = R.string.sign_out,
            isDestructive = true
        )

        data object WinBackBanner : ActionItem(
            titleRes = R.string.winback_banner
        )

        data object DebugMenu : ActionItem(
            iconRes = R.drawable.debug,
            titleRes = R.string.dev_debug_menu
        )

        data object AppPrivacySettings : ActionItem(
            titleRes = R.string.app_privacy_settings,
            accessoryIconRes = R.drawable.chevron_row
        )

        /**
         * ExpFeatures is the only item with isEmphasized set to true. Signatures and Appearance
         * pass false, which is the same as the default.
         */
        data object ExpFeatures : ActionItem(
            iconRes = R.drawable.experimental_features,
            titleRes = R.string.experimental_features,
            isEmphasized = true
        )
    }

    /**
     * Toggle rows use titleRes2, which is kept apart from ActionItem's titleRes.
     */
    sealed class ToggleItem(
        @StringRes open val titleRes2: Int,
        private val on: Boolean,
    ) : SettingItem() {

        /**
         * The base getter returns the on value from the constructor. Each subclass overrides isOn
         * with its own property and passes that same value to on, so the two always agree.
         */
        open val isOn: Boolean
            get() = on

        /**
         * For example, Metric(true).isOn reads the overriding property and returns true.
         */
        data class Metric(override val isOn: Boolean) :
            ToggleItem(titleRes2 = R.string.settings_use_metrics_title, on = isOn)

        data class VibrateCloseToCache(override val isOn: Boolean) :
            ToggleItem(titleRes2 =  R.string.settings_vibrate_proximity, on = isOn)

        data class KeepMapNorthUp(override val isOn: Boolean) :
            ToggleItem(titleRes2 = R.string.settings_prefer_nav_north_up, on = isOn)
    }
}
