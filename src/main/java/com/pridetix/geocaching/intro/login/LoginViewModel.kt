/*
 * Runs a login screen. It holds the typed username and password and sends them to the profile API,
 * while in parallel it asks the consent helper whether consent is set, then publishes the outcome
 * in loginState. The UI watches loginState and the showProgress and fieldState flows derived from
 * it. From a CollectConsent state, updateConsentAction and dismissBannerLayer move between the two
 * banner layers and on to Authenticated or Cancelled. Manual logins store the credential through
 * the Credential Manager, whereas a login from a stored password does not save it again.
 */
package com.pridetix.geocaching.intro.login

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.compose.runtime.mutableStateOf
import androidx.credentials.CreatePasswordRequest
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPasswordOption
import androidx.credentials.PasswordCredential
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pridetix.geocaching.intro.debug.KeyboardState
import com.pridetix.geocaching.intro.login.authenticator.LoginHelper
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi
import com.pridetix.geocaching.intro.network.api.profile.UserLoginRequestBody
import com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.permissions.usercentrics.BannerLayer
import com.pridetix.geocaching.intro.permissions.usercentrics.ConsentAction
import com.pridetix.geocaching.intro.permissions.usercentrics.ConsentCategory
import com.pridetix.geocaching.intro.permissions.usercentrics.UsercentricsHelper
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import com.pridetix.geocaching.intro.util.ApiResult
import com.usercentrics.sdk.v2.settings.data.UsercentricsService

import app.push.PushRegistrationManager

import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

class LoginViewModel(
    private val profileApi: ProfileApi,
    private val user: UserProfile,
    private val pushRegistrationManager: PushRegistrationManager,
    private val credentialManager: CredentialManager,
    private val loginHelper: LoginHelper,
    private val usercentricsHelper: UsercentricsHelper
) :
    ViewModel() {

    private val isLoading = MutableStateFlow(false)

    /**
     * Every ConsentCategory starts mapped to false. setConsent swaps in a new map rather than
     * mutating this one, because a StateFlow compares each new value with the current one and
     * would not emit for the same mutated instance.
     */
    private val mutableConsentState = MutableStateFlow(
        HashMap(ConsentCategory.entries.associateWith { false })
    )
    val consentState: StateFlow<HashMap<ConsentCategory, Boolean>> = mutableConsentState


    /**
     * Stays empty until the init coroutine's getServices call returns, and is not refreshed after
     * that.
     */
    val services = MutableStateFlow<List<UsercentricsService>>(emptyList())

    init {
        viewModelScope.launch {
            services.value = usercentricsHelper.getServices()
        }
    }

    val keyboardState = MutableStateFlow(KeyboardState.HIDDEN)

    /**
     * Nothing observes username or password here, so this must be called after each edit for
     * submitDisabled to stay current. For example, "a" and "" give true, and "a" and "b" give
     * false.
     */
    fun updateSubmitEnabled() {
        submitDisabled.value = (username.value.isEmpty() || password.value.isEmpty())
    }

    val username = mutableStateOf("")
    val password = mutableStateOf("")
    val submitDisabled = MutableStateFlow(true)

    /**
     * Starts as Cancelled, which neither shows progress nor disables the fields.
     */
    val loginState = MutableStateFlow<LoginState>(LoginState.Cancelled)

    /**
     * True while a request or consent save is in flight (Dismissed) and after Authenticated, so
     * the progress indicator stays up through the handoff that follows.
     */
    val showProgress = loginState.map {
        it == LoginState.Dismissed || it is LoginState.Authenticated
    }

    val fieldState = loginState.map {
        when (it) {
            LoginState.Dismissed, is LoginState.Authenticated -> TextEntryFieldState.DISABLED
            else -> TextEntryFieldState.ENABLED
        }
    }

    /**
     * Only the username is trimmed; the password is sent exactly as typed.
     */
    fun onLoginClicked(context: Context) {
        if (!submitDisabled.value) {
            submitCredentials(
                username.value.trim(),
                password.value,
                context
            )
        }
    }


    private fun submitCredentials(
        username: String,
        password: String,
        context: Context,
        shouldSaveCredential: Boolean = true
    ) {
        viewModelScope.launch {
            // Set before any network work so progress shows and the fields lock while both
            // requests run.
            loginState.value = LoginState.Dismissed
            // The login call and the consent check run concurrently, and both are awaited before
            // the state is chosen. The wait is therefore the longer of the two, not their sum.
            val logInDeferred = async {
                profileApi.logUserIn(
                    UserLoginRequestBody(
                        username,
                        password
                    )
                )
            }
            val collectConsentDeferred = async { usercentricsHelper.isConsentSet() }
            val result = logInDeferred.await()
            val collectConsent = collectConsentDeferred.await()
            loginState.value = when (result) {
                is ApiResult.Failure -> {
                    // Turns failure kinds into the integer that LoginState.Error carries. For
                    // example, Forbidden gives 121, NoConnection gives -1 and any unlisted failure
                    // gives 1.
                    val error = when (result.error) {
                        is NetworkFailure.Forbidden -> 121
                        is NetworkFailure.NotFound -> 102
                        is NetworkFailure.TooManyRequests -> 167
                        is NetworkFailure.NoConnection -> -1
                        else -> 1
                    }
                    LoginState.Error(error)
                }

                is ApiResult.Success -> {
                    // saveCredential suspends, so the new state is published only after the save
                    // attempt ends. Its failures are swallowed, so they never turn a successful
                    // login into an error.
                    if (shouldSaveCredential) {
                        saveCredential(context, username, password)
                    }
                    val response = result.value
                    // When the helper reports true, the user is held on the first banner layer
                    // instead of being authenticated directly.
                    if (collectConsent) {
                        LoginState.CollectConsent(
                            response,
                            user,
                            pushRegistrationManager,
                            BannerLayer.First
                        )
                    } else {
                        LoginState.Authenticated(
                            response,
                            user,
                            pushRegistrationManager
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns null on cancellation, when no credential exists, on any other GetCredentialException
     * (which is logged), or when the returned credential is not a password.
     */
    private suspend fun getSavedCredential(context: Context): PasswordCredential? {
        return try {
            val result = credentialManager.getCredential(
                context = context, request = GetCredentialRequest(
                    credentialOptions = listOf(GetPasswordOption())
                )
            )
            when (val credential = result.credential) {
                is PasswordCredential -> credential
                else -> null
            }
        } catch (e: GetCredentialCancellationException) {
            null
        } catch (e: NoCredentialException) {
            null
        } catch (e: GetCredentialException) {
            Log.e("LoginViewModel", "Error getting credential", e)
            null
        }
    }

    /**
     * Passes false so a credential just read from the store is not written back. This returns once
     * the login coroutine is launched; it does not wait for the result.
     */
    suspend fun tryToLogInWithSavedCredentials(context: Context) {
        getSavedCredential(context)?.let {
            submitCredentials(
                it.id,
                it.password,
                context,
                false
            )
        }
    }

    fun setConsent(category: ConsentCategory, enabled: Boolean) {
        val newMap = HashMap(consentState.value)
        newMap[category] = enabled
        mutableConsentState.value = newMap
    }

    /**
     * ACCEPT_ALL and DENY_NON_ESSENTIALS authenticate right after the helper call, CONFIGURE only
     * moves to the second layer, and SAVE stores the per-category map first.
     */
    fun updateConsentAction(value: LoginState.CollectConsent, action: ConsentAction) {
        viewModelScope.launch {
            when (action) {
                ConsentAction.ACCEPT_ALL -> {
                    usercentricsHelper.acceptConsent()
                    loginState.value = LoginState.Authenticated(
                        value.response, value.user,
                        value.pushManager
                    )
                }

                ConsentAction.DENY_NON_ESSENTIALS -> {
                    usercentricsHelper.denyConsent()
                    loginState.value = LoginState.Authenticated(
                        value.response, value.user,
                        value.pushManager
                    )
                }

                ConsentAction.CONFIGURE -> {
                    loginState.value =
                        value.copy(layer = BannerLayer.Second)
                }

                ConsentAction.SAVE -> {
                    // Dismissed shows progress and locks the fields while the category choices are
                    // saved.
                    loginState.value = LoginState.Dismissed
                    usercentricsHelper.saveConsentsByCategory(consentState.value)
                    loginState.value = LoginState.Authenticated(
                        value.response, value.user,
                        value.pushManager
                    )
                }
            }
        }
    }

    suspend fun createLoginIntent(
        authResponse: UserLoginResponse,
        user: UserProfile,
        loginType: String,
        screenName: String
    ): Intent {
        // Reorders the arguments for loginHelper.signIn, which builds the returned Intent.
        return loginHelper.signIn(
            authResponse,
            loginType,
            screenName,
            false,
            user
        )
    }

    /**
     * Any exception from createCredential reaches the caller; saveCredential is the one that
     * catches it.
     */
    suspend fun storeCredential(credential: CreatePasswordRequest, context: Context) {
        // use your app's context
        credentialManager.createCredential(
            context = context,
            request = credential
        )
    }


    /**
     * Every Exception is swallowed, so a failed or refused save has no effect on the login flow.
     */
    suspend fun saveCredential(context: Context, email: String, password: String) {
        try {
            val credential = CreatePasswordRequest(email, password)
            storeCredential(credential, context)
        } catch (e: Exception) {
            //no op
        }
    }

    /**
     * Returns true only from CollectConsent, leaving any other state untouched. In CollectConsent,
     * the second layer steps back to the first, and the first layer goes to Cancelled.
     */
    fun dismissBannerLayer(): Boolean {
        return when (val loginValue = loginState.value) {
            is LoginState.CollectConsent -> {
                if (loginValue.layer == BannerLayer.Second) {
                    loginState.value = loginValue.copy(layer = BannerLayer.First)
                } else {
                    loginState.value = LoginState.Cancelled
                }
                true
            }

            else -> false
        }
    }

    companion object

}
