/*
 * Premium call-to-action choices derived from subscription info; only the renew case carries the
 * legacy grace-period expiry date.
 */
package com.pridetix.geocaching.intro.fragments.settings

import java.time.LocalDateTime

sealed class PremiumState {
    data class RenewPremium(val legacyExpDate: LocalDateTime) : PremiumState()

    data object ManagePremium : PremiumState()

    data object UpgradeToPremium : PremiumState()

    data object Empty : PremiumState()
}
