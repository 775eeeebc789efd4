package com.pridetix.geocaching.intro.activities.linkaccount

/**
 * What the link account screen asks its activity to do (LinkAccountActivity.handleInteraction).
 */
sealed class LinkAccountInteraction {
    data object ForgotSomething : LinkAccountInteraction()
    data object Back : LinkAccountInteraction()
    data object Submit : LinkAccountInteraction()
    data object PrivacyPolicy : LinkAccountInteraction()
    data object TermsOfUse : LinkAccountInteraction()
}
