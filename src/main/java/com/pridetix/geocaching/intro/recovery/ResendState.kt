/*
 * Defines a sealed set of eight singleton states with no data, so a when over them can cover every
 * case without an else branch.
 */
package com.pridetix.geocaching.intro.recovery

sealed class ResendState {
    object Resending : ResendState()
    object EmailSent : ResendState()
    object OpenInbox : ResendState()

    object OpenHelp : ResendState()

    object ConnectionError : ResendState()

    object UnknownError : ResendState()

    object AlreadyValidated : ResendState()

    object NoAccount : ResendState()
}
