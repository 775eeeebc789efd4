package com.pridetix.geocaching.intro.activities

/**
 * What the sign-up screen (DrawSignUpScreen) asks CreateAccountActivity to do.
 */
sealed class CreateAccountInteraction {
    data object Back : CreateAccountInteraction()
    data object SignUp : CreateAccountInteraction()
    data object PrivacyPolicy : CreateAccountInteraction()
    data object TermsOfService : CreateAccountInteraction()

    /** A link inside the consent banner was tapped. */
    data class Link(val link: String) : CreateAccountInteraction()
}
