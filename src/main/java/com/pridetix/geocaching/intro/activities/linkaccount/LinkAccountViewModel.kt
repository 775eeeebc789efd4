/*
 * Links a social sign-in (provider plus token) to an existing account identified by username and
 * password, and reports progress through viewState. setCredentials must run before submit or any
 * provider or token getter, because those read lateinit fields. submit sends the link request and
 * maps the result to Error, RequestConsent or Success. onConsentAction then applies the user's
 * consent choice and moves RequestConsent on to Success. consentStates holds the per-category
 * toggles that the SAVE action stores.
 */
package com.pridetix.geocaching.intro.activities.linkaccount

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.push.PushRegistrationManager
import com.pridetix.geocaching.intro.debug.KeyboardState
import com.pridetix.geocaching.intro.login.authenticator.LoginHelper
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.oauth.OAuthApi
import com.pridetix.geocaching.intro.network.api.oauth.OAuthLinkAccountRequestBody
import com.pridetix.geocaching.intro.network.api.oauth.OAuthProvider
import com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.permissions.usercentrics.BannerLayer
import com.pridetix.geocaching.intro.permissions.usercentrics.ConsentAction
import com.pridetix.geocaching.intro.permissions.usercentrics.ConsentCategory
import com.pridetix.geocaching.intro.permissions.usercentrics.UsercentricsHelper
import com.pridetix.geocaching.intro.util.ApiResult
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class LinkAccountViewModel(
        private val user: UserProfile,
        private val pushRegistrationManager: PushRegistrationManager,
        private val oAuthApi: OAuthApi,
        private val loginHelper: LoginHelper,
        private val usercentricsHelper: UsercentricsHelper
) : ViewModel() {

    /**
     * States the screen renders. Idle is the start value, and RequestConsent carries the login
     * response so that Success can be built later without a second request.
     */
    sealed class LinkAccountViewState {
        class Error(val error: NetworkFailure) : LinkAccountViewState()
        data object Idle : LinkAccountViewState()
        data class RequestConsent(
                val layer: BannerLayer,
                val response: UserLoginResponse
        ) : LinkAccountViewState()
        data class Success(
                val response: UserLoginResponse,
                val user: UserProfile,
                val pushRegistrationManager: PushRegistrationManager,
                val source: String
        ) : LinkAccountViewState()
    }

    /**
     * Starts with every ConsentCategory set to false. setConsent swaps in a new map rather than
     * changing this one, so the StateFlow sees an unequal value and emits it.
     */
    private val consentStates:MutableStateFlow<HashMap<ConsentCategory, Boolean>> =
            MutableStateFlow(HashMap(ConsentCategory.entries.associateWith { false }.toMap()))
    val consentStatesFlow: StateFlow<HashMap<ConsentCategory, Boolean>> = consentStates

    /**
     * Starts as an empty list and is filled once, when getServices returns in a coroutine launched
     * at construction.
     */
    val services = MutableStateFlow<List<UsercentricsService>>(emptyList()).apply {
        viewModelScope.launch {
            value = usercentricsHelper.getServices()
        }
    }
    private val mutableViewState = MutableStateFlow<LinkAccountViewState>(LinkAccountViewState.Idle)
    val viewState : StateFlow<LinkAccountViewState>
        get() = mutableViewState
    val keyboardState : MutableStateFlow<KeyboardState> = MutableStateFlow(KeyboardState.HIDDEN)
    val password = MutableStateFlow("")
    val username = MutableStateFlow("")
    private val submitting = MutableStateFlow(false)
    val submittingFlow: StateFlow<Boolean> = submitting
    /**
     * Both fields must hold a non-whitespace character and no request may be in flight. For
     * example, username "  " with any password gives false.
     */
    val buttonEnabled = combine(username, password, submittingFlow) { name, pass, isSubmitting -> name.isNotBlank() && pass.isNotBlank() && !isSubmitting }
    /**
     * Reading oAuthProvider, socialToken or providerName before setCredentials throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _oAuthProvider: OAuthProvider
    private lateinit var _socialToken: String
    val oAuthProvider: OAuthProvider
        get() = _oAuthProvider
    val socialToken: String
        get() = _socialToken
    /**
     * Computed once, on first access. A later setCredentials call with another provider does not
     * change the name already cached.
     */
    val providerName by lazy { _oAuthProvider.let {
        when(it) {
            OAuthProvider.GOOGLE -> "Google"
            OAuthProvider.FACEBOOK -> "Facebook"
            OAuthProvider.APPLE -> "Apple"
        }
    } }

    fun submit() {
        // Whitespace-only input is rejected here. The username is sent trimmed; the password is
        // sent as typed, so surrounding spaces that belong to it are kept.
        if (password.value.trim().isNotEmpty() && username.value.trim().isNotEmpty()) {
            val usernameValue = username.value.trim()
            val passwordValue = password.value
            // Turns buttonEnabled false until the response arrives, which blocks a second submit
            // while the first is pending.
            submitting.value = true
            val request = OAuthLinkAccountRequestBody(
                    username = usernameValue,
                    password = passwordValue,
                    providerTypeId = oAuthProvider.id,
                    oAuthAccessToken = _socialToken
            )
            request.toString()

            viewModelScope.launch {
                val networkResult =
                        oAuthApi.linkAccount(request)
                // Cleared before the new state is published, on failure as well as success.
                submitting.value = false
                when (networkResult) {
                    is ApiResult.Failure -> LinkAccountViewState.Error(networkResult.error)
                    is ApiResult.Success -> {
                        // When this returns true, the flow stops at the first consent banner layer
                        // instead of finishing. Otherwise it goes straight to Success.
                        if (usercentricsHelper.isConsentSet()){
                            LinkAccountViewState.RequestConsent(BannerLayer.First, networkResult.value)
                        } else {
                            LinkAccountViewState.Success(networkResult.value, user, pushRegistrationManager, providerName)
                        }
                    }
                } .also {
                    mutableViewState.value = it
                }
            }
        }
    }

    fun setConsent(category: ConsentCategory, value: Boolean){
        // Copies the current map so the caller's other toggles are kept and only this category
        // changes.
        val map = HashMap(consentStatesFlow.value).apply {
            put(category, value)
        }
        consentStates.value = map
    }

    /**
     * Fills username for the input field and stores the provider and token that submit sends.
     */
    fun setCredentials(username: String, socialToken: String, oAuthProvider: OAuthProvider) {
        this.username.value = username
        this._socialToken = socialToken
        this._oAuthProvider = oAuthProvider
    }

    /**
     * Delegates entirely to loginHelper and returns its Intent. It does not touch viewState.
     */
    suspend fun signIn(response:UserLoginResponse, username: String, password: String, registerPush: Boolean, user: UserProfile): Intent = loginHelper.signIn(response, username, password, registerPush, user)

    fun onConsentAction(it: ConsentAction){
        viewModelScope.launch {
            // The cast throws ClassCastException if this runs while the state is anything other
            // than RequestConsent.
            val state = viewState.value as LinkAccountViewState.RequestConsent
            when(it){
                ConsentAction.CONFIGURE -> {
                    // Stays in the consent step but shows the second banner layer, keeping the
                    // same response.
                    mutableViewState.value = state.copy(layer = BannerLayer.Second)
                }
                ConsentAction.ACCEPT_ALL ->{
                    usercentricsHelper.acceptConsent()
                    mutableViewState.value = toSuccessState(state)
                }
                ConsentAction.DENY_NON_ESSENTIALS -> {
                    usercentricsHelper.denyConsent()
                    mutableViewState.value = toSuccessState(state)
                }
                ConsentAction.SAVE -> {
                    // Stores the toggles gathered through setConsent. Categories never touched are
                    // sent as false.
                    usercentricsHelper.saveConsentsByCategory(consentStatesFlow.value)
                    mutableViewState.value = toSuccessState(state)
                }
            }
        }
    }

    /**
     * Shares the Success building with submit, using the constructor's user and push manager and
     * the cached providerName as the source.
     */
    private fun toSuccessState(state: LinkAccountViewState.RequestConsent): LinkAccountViewState.Success{
        return LinkAccountViewState.Success(state.response, user, pushRegistrationManager, providerName)
    }
    companion object
}
