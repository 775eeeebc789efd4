/*
 * User actions on the consent overlay, each a payload-free singleton, so a when can match them
 * exhaustively.
 */
package com.pridetix.geocaching.intro.welcome

sealed class ConsentEvent {
    object ShowDetails : ConsentEvent()
    object ConfigureConsent : ConsentEvent()
    object SaveConsent : ConsentEvent()
    object AcceptAllConsent : ConsentEvent()
    object DenyNonEssentialsConsent : ConsentEvent()
    data object DismissConsentOverlay : ConsentEvent()
}
