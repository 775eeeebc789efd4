/*
 * Lists the outcomes of a login attempt as a sealed hierarchy, so any when expression over it must
 * handle all five cases.
 */
package com.pridetix.geocaching.intro.login

import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse
import com.pridetix.geocaching.intro.permissions.usercentrics.BannerLayer
import app.push.PushRegistrationManager

sealed class LoginState {
    class Authenticated(val response: UserLoginResponse, val user: UserProfile, val pushManager: PushRegistrationManager) : LoginState()
    /**
     * This is the only data class here. It also carries the consent banner layer to show.
     */
    data class CollectConsent(val response: UserLoginResponse, val user: UserProfile, val pushManager: PushRegistrationManager, val layer: BannerLayer) : LoginState()
    class Error(val code: Int) : LoginState()
    object Cancelled : LoginState()
    object Dismissed : LoginState()
}
