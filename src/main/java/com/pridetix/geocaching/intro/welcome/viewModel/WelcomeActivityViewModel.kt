/*
 * Backs the welcome screen's sign-in and consent overlay. An OAuth access token is exchanged
 * through oAuthApi, while sign-in and failure handling go to loginHelper. The overlay is a flow of
 * ConsentState: while it holds CollectConsent, applyConsentAction records the choice through
 * usercentricsHelper and then moves to ConsentComplete with the same login data. Per-category
 * toggles live in a separate map that only SAVE writes out, so setCategoryConsent calls must come
 * before SAVE.
 */
package com.pridetix.geocaching.intro.welcome.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.push.PushRegistrationManager
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.login.authenticator.LoginHelper
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.oauth.OAuthApi
import com.pridetix.geocaching.intro.network.api.oauth.OAuthProvider
import com.pridetix.geocaching.intro.network.api.oauth.OAuthProviderLoginRequestBody
import com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.permissions.usercentrics.BannerLayer
import com.pridetix.geocaching.intro.permissions.usercentrics.ConsentAction
import com.pridetix.geocaching.intro.permissions.usercentrics.ConsentCategory
import com.pridetix.geocaching.intro.permissions.usercentrics.UsercentricsHelper
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.welcome.ConsentState
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class WelcomeActivityViewModel(
    private val oAuthApi: OAuthApi,
    private val user: UserProfile,
    private val loginHelper: LoginHelper,
    private val usercentricsHelper: UsercentricsHelper,
    private val pushRegistrationManager: PushRegistrationManager
) : ViewModel() {

    /**
     * Starts with one entry per ConsentCategory, all false, so every category reads as not
     * consented until setCategoryConsent flips it; with three categories the map begins as three
     * false entries.
     */
    private val consentStates: MutableStateFlow<HashMap<ConsentCategory, Boolean>> =
        MutableStateFlow(hashMapOf(*ConsentCategory.entries.map {
            it to false
        }.toTypedArray()))
    private val consentStatesFlow: StateFlow<HashMap<ConsentCategory, Boolean>> = consentStates
    private val overlayState: MutableStateFlow<ConsentState> = MutableStateFlow(ConsentState.Hidden)
    private val services: MutableStateFlow<List<UsercentricsService>> = MutableStateFlow(emptyList())
    /**
     * Loads the service list in the background at construction; until that finishes, getServices
     * emits an empty list.
     */
    init {
        viewModelScope.launch {
            services.value = usercentricsHelper.getServices()
        }
    }

    suspend fun isConsentRequired() = usercentricsHelper.isConsentSet()

    /**
     * Passes the provider's name, not its id, to loginHelper.signIn, with the arguments reordered
     * to match that method.
     */
    suspend fun login(
        response: UserLoginResponse,
        user: UserProfile,
        oAuthProvider: OAuthProvider,
        source: String,
        isNewUser: Boolean
    ) = loginHelper.signIn(
        response,
        oAuthProvider.name,
        source,
        isNewUser,
        user
    )


    fun getConsentStates(): StateFlow<HashMap<ConsentCategory, Boolean>> = consentStatesFlow

    fun getServices(): MutableStateFlow<List<UsercentricsService>> = services

    fun getOverlayState(): MutableStateFlow<ConsentState> = overlayState

    /**
     * On the second banner layer this steps back to the first, and on the first it hides the
     * overlay; in any other state it does nothing and returns false, so the caller can handle the
     * event itself.
     */
    fun dismissOverlay(): Boolean {
        val currentState = overlayState.value
        if (currentState is ConsentState.CollectConsent) {
            if (currentState.layer == BannerLayer.Second) {
                overlayState.value = currentState.copy(
                    layer = BannerLayer.First
                )
            } else {
                overlayState.value = ConsentState.Hidden
            }
            return true
        }
        return false
    }

    /**
     * Returns the action loginHelper builds for this failure, to be run later against an Activity.
     */
    fun onLoginFailure(
        oAuthProvider: OAuthProvider,
        failure: NetworkFailure,
        accessToken: String,
    ): ((Activity) -> Unit) {
        return loginHelper.handleFailure(
            oAuthProvider,
            failure,
            accessToken
        )
    }

    suspend fun requestOAuthLogin(
        token: String,
        provider: OAuthProvider
    ): ApiResult<UserLoginResponse, out NetworkFailure> {
        // The request body pairs the provider's id with the token; the result holds either the
        // login response or a NetworkFailure.
        return oAuthApi.login(
            OAuthProviderLoginRequestBody(
                providerTypeId = provider.id,
                oAuthAccessToken = token
            )
        )
    }

    fun setCategoryConsent(
        category: ConsentCategory,
        isConsented: Boolean,
    ) {
        // Replaces the map with an edited copy instead of mutating it, because the flow compares
        // by equality and would not emit if the same instance were changed in place.
        consentStates.value = HashMap(consentStatesFlow.value).apply {
            put(category, isConsented)
        }
    }

    fun applyConsentAction(
        value: ConsentState.CollectConsent,
        action: ConsentAction,
    ) {
        // Set before the coroutine starts so the button shows loading at once; every branch below
        // overwrites this state.
        overlayState.value = value.copy(state = ButtonState.LOADING)
        viewModelScope.launch {
            when (action) {
                ConsentAction.ACCEPT_ALL -> {
                    usercentricsHelper.acceptConsent()
                    overlayState.value = ConsentState.ConsentComplete(
                        response = value.response,
                        user = value.user,
                        pushManager = value.pushManager,
                        oAuthProvider = value.oAuthProvider
                    )
                }
                ConsentAction.DENY_NON_ESSENTIALS,
                -> {
                    usercentricsHelper.denyConsent()
                    overlayState.value = ConsentState.ConsentComplete(
                        response = value.response,
                        user = value.user,
                        pushManager = value.pushManager,
                        oAuthProvider = value.oAuthProvider
                    )
                }
                // Only switches the banner to its second layer for per-category choices; nothing
                // is stored, and the button goes back to enabled.
                ConsentAction.CONFIGURE -> {
                    overlayState.value = value.copy(
                        layer = BannerLayer.Second,
                        state = ButtonState.ENABLED
                    )
                }
                // Saving shows while the current per-category map from setCategoryConsent is
                // stored; then the login data moves on in ConsentComplete.
                ConsentAction.SAVE -> {
                    overlayState.value = ConsentState.Saving
                    usercentricsHelper.saveConsentsByCategory(consentStatesFlow.value)
                    overlayState.value = ConsentState.ConsentComplete(
                        response = value.response,
                        user = value.user,
                        pushManager = value.pushManager,
                        oAuthProvider = value.oAuthProvider
                    )
                }
            }
        }
    }
}
