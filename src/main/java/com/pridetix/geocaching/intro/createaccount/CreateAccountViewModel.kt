/*
 * Holds the state of an account creation screen: the form fields, validity and loading flags, and
 * a banner result that goes from Idle to a validation failure, a success or a two-layer consent
 * banner. The text fields feed combined flows that decide password validity and whether the submit
 * button is disabled. formInvalid is only refreshed when updateFormValidity is called. Submission
 * checks the username, then registers the user and queries consent status at the same time, and
 * publishes the outcome to the banner. Consent actions and back dismissal then move the banner
 * between its layers or on to Success, which carries the response that loginAfterRegistration
 * needs.
 */
package com.pridetix.geocaching.intro.createaccount

import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.password.validate
import com.pridetix.geocaching.intro.debug.KeyboardState
import com.pridetix.geocaching.intro.login.authenticator.LoginHelper
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse
import com.pridetix.geocaching.intro.permissions.usercentrics.BannerLayer
import com.pridetix.geocaching.intro.permissions.usercentrics.ConsentAction
import com.pridetix.geocaching.intro.permissions.usercentrics.ConsentCategory
import com.pridetix.geocaching.intro.permissions.usercentrics.UsercentricsHelper
import com.pridetix.geocaching.intro.util.UsernameValidationResult as ValidationResult
import com.pridetix.geocaching.intro.util.EmailPattern
import com.pridetix.geocaching.intro.util.isValidEmail
import com.pridetix.geocaching.intro.util.validateUsername
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import java.util.Locale
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class CreateAccountViewModel(
    private val user: CurrentUser,
    private val userRepository: UserRepository,
    private val loginHelper: LoginHelper,
    private val usercentricsHelper: UsercentricsHelper,
) : ViewModel() {

    //Banner
    private val consentStatesMutable =
        MutableStateFlow(HashMap(ConsentCategory.entries.associateWith { false }.toMutableMap()))
    /**
     * Every ConsentCategory starts as false, so the map always has one entry per category for
     * saveConsentsByCategory.
     */
    val consentStates: StateFlow<HashMap<ConsentCategory, Boolean>> = consentStatesMutable
    /**
     * Starts as an empty list and is filled once, asynchronously, as soon as the view model is
     * built.
     */
    val services = MutableStateFlow(listOf<UsercentricsService>()).also { flow ->
        viewModelScope.launch {
            flow.value = usercentricsHelper.getServices()
        }
    }
    private val bannerState = MutableStateFlow<CreateAccountResult>(CreateAccountResult.Idle)
    val bannerStateFlow: StateFlow<CreateAccountResult>
        get() = bannerState

    val keyboardState = MutableStateFlow(KeyboardState.HIDDEN)

    val username = MutableStateFlow("")
    val email = MutableStateFlow("")
    val password = MutableStateFlow("")
    /**
     * The arguments are passed to validate in a different order from the combine sources, so keep
     * the two orders in sync with the parameter names when editing.
     */
    val passwordConfirmationState =
        combine(password, email, username) { passwordText, email, username ->
            validate(passwordText, username, email)
        }
    val consentRequired = mutableStateOf(false)
    val termsAccepted = mutableStateOf(false)
    val formInvalid = MutableStateFlow(true)

    private val loadingState = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingState

    /**
     * Emits true while a request runs, while the form is invalid, or while the password check
     * fails; all three must pass to enable the button.
     */
    val buttonDisabled = combine(loading, formInvalid, passwordConfirmationState) { loading, formInvalid, passwordState ->
        loading || formInvalid || !passwordState.isValid()
    }

    /**
     * Compares the whole locale, so only the exact United States English locale counts as US; for
     * example en_GB, or en with no country, is non-US.
     */
    fun isNonUsLocale(): Boolean = Locale.getDefault() != Locale.US

    fun submitUserRegistration() {
        viewModelScope.launch {
            loadingState.value = true

            //Validate user attributes
            val validatedEmail = when (val result = EmailPattern.INSTANCE.validateUsername(username.value)) {
                is ValidationResult.Invalid -> {
                    setLoading(false)
                    bannerState.value = CreateAccountResult.ValidationFailure(result.validationError)
                    return@launch
                }
                is ValidationResult.Valid -> {
                    result.validString
                }
            }

            // Register the user and check whether consent has to be collected, both in parallel
            val registerDeferred = async {
                // For the US locale the newsletter subscription is always on; elsewhere it follows
                // consentRequired.
                userRepository.registerNewUser(
                    email = email.value,
                    password = password.value,
                    username = validatedEmail,
                    locale = Locale.getDefault().toString(),
                    subscribeToWeeklyNewsletter = !isNonUsLocale() || consentRequired.value
                )
            }
            val shouldCollectConsentDeferred = async {
                usercentricsHelper.isConsentSet()
            }
            // Both requests were started before either await, so the total wait is the longer of
            // the two calls rather than their sum.
            val result = registerDeferred.await()
            val shouldCollectConsent = shouldCollectConsentDeferred.await()

            setLoading(false)
            // Only a successful registration can open the consent banner, always on its first
            // layer; any other result is shown as returned.
            bannerState.value = if (result is CreateAccountResult.Success && shouldCollectConsent) {
                CreateAccountResult.CollectConsent(result.response, BannerLayer.First)
            } else result
        }
    }

    /**
     * submitUserRegistration launches its own coroutine, so this returns without waiting for the
     * registration to finish.
     */
    fun trySubmit() {
        viewModelScope.launch {
            if (!formInvalid.value) {
                submitUserRegistration()
            }
        }
    }

    fun updateConsent(category: ConsentCategory, value: Boolean) {
        // A fresh map is built because writing into the current instance would leave the StateFlow
        // value equal to itself, so collectors would not be told.
        val tempMap = HashMap(consentStates.value)
        tempMap[category] = value
        consentStatesMutable.value = tempMap
    }

    fun onConsentAction(value: CreateAccountResult.CollectConsent, action: ConsentAction) {
        viewModelScope.launch {
            when (action) {
                ConsentAction.ACCEPT_ALL -> {
                    usercentricsHelper.acceptConsent()
                    bannerState.value = CreateAccountResult.Success(value.response)
                }
                ConsentAction.DENY_NON_ESSENTIALS -> {
                    usercentricsHelper.denyConsent()
                    bannerState.value = CreateAccountResult.Success(value.response)
                }
                ConsentAction.CONFIGURE -> {
                    // Keeps the stored response and only switches to the detailed second layer, so
                    // the later actions can still finish with Success.
                    bannerState.value = value.copy(layer = BannerLayer.Second)
                }
                ConsentAction.SAVE -> {
                    // The loading flag is set here and is not cleared anywhere in this method.
                    loadingState.value = true
                    usercentricsHelper.saveConsentsByCategory(consentStates.value)
                    bannerState.value = CreateAccountResult.Success(value.response)
                }
            }
        }
    }

    suspend fun loginAfterRegistration(
        response: UserLoginResponse,
        email: String,
        password: String,
        isNewUser: Boolean
    ): Intent? {
        // Delegates to the login helper, passing along the shared current user; the returned
        // Intent may be null.
        return loginHelper.signIn(response, email, password, isNewUser, user)
    }

    /**
     * Returns true when a consent banner consumed the dismissal. The second layer steps back to
     * the first, and the first layer closes to Idle. The local variable shadows the field, so the
     * writes go through this.
     */
    fun dismissBannerLayer(): Boolean {
        val bannerState = bannerState.value
        return if (bannerState is CreateAccountResult.CollectConsent) {
            if (bannerState.layer == BannerLayer.Second) {
                this.bannerState.value = bannerState.copy(layer = BannerLayer.First)
            } else {
                this.bannerState.value = CreateAccountResult.Idle
            }
            true
        } else false
    }

    companion object

    /**
     * For example, a password of four characters keeps the form invalid, while five characters
     * passes this check.
     */
    fun updateFormValidity() {
        formInvalid.value = email.value.isEmpty()
                || username.value.isEmpty()
                || !EmailPattern.INSTANCE.isValidEmail(email.value)
                || !termsAccepted.value
                || password.value.length < 5
    }

    fun setLoading(loading: Boolean){
        loadingState.value = loading
    }
}
