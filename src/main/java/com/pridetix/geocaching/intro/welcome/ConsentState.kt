/*
 * Closed set of states for the consent overlay: idle, hidden, saving, collecting consent, or
 * complete. CollectConsent and ConsentComplete carry the login response, profile, push manager and
 * OAuth provider, so the login data survives the consent step.
 */
package com.pridetix.geocaching.intro.welcome

import app.push.PushRegistrationManager
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.oauth.OAuthProvider
import com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse
import com.pridetix.geocaching.intro.permissions.usercentrics.BannerLayer
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState

sealed class ConsentState {
    class Idle() : ConsentState()
    object Hidden : ConsentState()
    object Saving : ConsentState()
    /**
     * layer picks which banner page shows; state defaults to ENABLED and is set to LOADING while
     * an action runs.
     */
    data class CollectConsent(
        val response: UserLoginResponse,
        val user: UserProfile,
        val pushManager: PushRegistrationManager,
        val oAuthProvider: OAuthProvider,
        val layer: BannerLayer,
        val state: ButtonState = ButtonState.ENABLED
    ) : ConsentState()
    class ConsentComplete(
        val response: UserLoginResponse,
        val user: UserProfile,
        val pushManager: PushRegistrationManager,
        val oAuthProvider: OAuthProvider
    ): ConsentState()
}
