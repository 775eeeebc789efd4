package com.pridetix.geocaching.intro.more

/**
 * What a tap on the More screen asks MoreFragment to do; MoreScreen sends one, and
 * MoreFragment.handleInteraction opens the matching page.
 */
sealed class MoreContent {
    /** The help center page, in the browser. */
    object HelpCenter : MoreContent()

    /** The settings screens (SettingsActivity). */
    object Settings : MoreContent()

    /** The premium upsell. */
    object Upsell : MoreContent()

    /** A page in the app's web view; [title] also names where it was opened from. */
    data class WebLink(val title: String, val link: String) : MoreContent()

    /** The careers page, in the browser. */
    object Careers : MoreContent()

    /** The shop for the user's region, in the browser. */
    object Shop : MoreContent()

    /** One featured shop item at [url] (the US/Canada shop when null), described by [name]. */
    data class ShopUrl(val url: String?, val name: String?) : MoreContent()
}
