package com.pridetix.geocaching.intro.login

/**
 * What the user does on the login screen; LoginFragment.handleInteraction acts on each.
 */
sealed interface LoginInteraction {
    data object ForgotSomething : LoginInteraction

    /** A link in the screen's text, opened as an intent URI. */
    data class Url(val url: String) : LoginInteraction

    data object PrivacyPolicy : LoginInteraction

    data object TermsOfUse : LoginInteraction

    data object Back : LoginInteraction

    data object Login : LoginInteraction
}
