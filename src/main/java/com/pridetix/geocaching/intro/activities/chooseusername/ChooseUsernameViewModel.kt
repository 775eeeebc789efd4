/*
 * Drives account creation from a social sign-in token plus a chosen username, with a consent step
 * before the request is sent. The caller first sets the provider, token and locale. submit then
 * validates the username, may stop to request the consent banner, and otherwise calls
 * createAccount. On success it signs in through loginHelper and emits LaunchIntent. uiState
 * carries each step (Loading, ShowError, RequestConsent, ShowFailure, LaunchIntent) to the screen,
 * while isLoading brackets the async part. Per-category consent choices live in consentStates and
 * are pushed to the helper only on the SAVE action.
 */
package com.pridetix.geocaching.intro.activities.chooseusername

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.debug.KeyboardState
import com.pridetix.geocaching.intro.login.authenticator.LoginHelper
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.oauth.OAuthApi
import com.pridetix.geocaching.intro.network.api.oauth.OAuthCreateAccountBody
import com.pridetix.geocaching.intro.network.api.oauth.OAuthProvider
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.permissions.usercentrics.BannerLayer
import com.pridetix.geocaching.intro.permissions.usercentrics.ConsentAction
import com.pridetix.geocaching.intro.permissions.usercentrics.ConsentCategory
import com.pridetix.geocaching.intro.permissions.usercentrics.UsercentricsHelper
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.TimeSource
import com.pridetix.geocaching.intro.util.UsernameValidationResult as ValidationResult
import com.pridetix.geocaching.intro.util.validateUsername
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ChooseUsernameViewModel(
	private val oAuthApi: OAuthApi,
	private val loginHelper: LoginHelper,
	private val user: UserProfile,
	private val usercentricsHelper: UsercentricsHelper
) : ViewModel(), TimeSource {

	/**
	 * These three must be set through their setters before submit or providerName runs; reading a
	 * lateinit field earlier throws UninitializedPropertyAccessException.
	 */
	private lateinit var _oAuthProvider: OAuthProvider
	private lateinit var _socialToken: String
	private lateinit var _locale: String

	val oAuthProvider: OAuthProvider
		get() = _oAuthProvider
	val socialToken: String
		get() = _socialToken

	var termsAccepted = false
	var allowMarketing = false
	var username: String = ""

	val isLoading = MutableStateFlow(false)

	// Usercentrics
	private val consentStatesMutable =
		MutableStateFlow(
			HashMap<ConsentCategory, Boolean>().apply {
				// Every category starts as false, so a category the user never toggles is saved as
				// not consented on the SAVE path.
				ConsentCategory.entries.forEach { category ->
					this[category] = false
				}
			}
		)
	val consentStates: StateFlow<HashMap<ConsentCategory, Boolean>> = consentStatesMutable
	private val uiStateFlow = MutableStateFlow<DescriptionState>(Idle)
	val uiState: MutableStateFlow<DescriptionState> = uiStateFlow
	val services = MutableStateFlow(emptyList<UsercentricsService>())
	val keyboardState = MutableStateFlow(KeyboardState.HIDDEN)

	init {
		// Fetches the consent service list once, when the view model is created, for the banner to
		// display.
		viewModelScope.launch {
			val list = usercentricsHelper.getServices()
			services.value = list
		}
	}

	fun setOAuthProvider(oAuth: OAuthProvider) {
		_oAuthProvider = oAuth
	}

	fun setSocialToken(token: String) {
		_socialToken = token
	}

	fun setLocale(locale: String) {
		_locale = locale
	}

	/**
	 * Reached only from the SAVE action: it stores the per-category map and then runs submit
	 * again, so the username is revalidated.
	 */
	private fun saveSettings() {
		viewModelScope.launch {
			uiStateFlow.value = Loading
			usercentricsHelper.saveConsentsByCategory(consentStates.value)
			submit()
		}
	}

	fun getFailureMessageId(failure: NetworkFailure) = when (failure) {
		// The when takes the first match, so this specific case must stay above the general
		// BadRequest branch, which would otherwise show the bad-characters message.
		NetworkFailure.BadRequest.UsernameUnavailable -> R.string.error_username_unavailable
		is NetworkFailure.BadRequest -> R.string.error_login_username_bad_chars
		is NetworkFailure.Forbidden -> R.string.error_email_domain_banned
		is NetworkFailure.Conflict.UsernameAlreadyExists -> R.string.error_username_unavailable
		is NetworkFailure.Conflict.EmailAlreadyExists -> R.string.error_email_already_in_use
		is NetworkFailure.Conflict.OAuthLinkedToOtherAccount -> R.string.error_email_already_in_use
		is NetworkFailure.NoConnection -> R.string.error_connection
		is NetworkFailure.Timeout -> R.string.error_connection
		else -> R.string.error_general
	}

	fun submit() {
		// An invalid username ends here with an error state, no network call and isLoading left
		// unchanged.
		when (val usernameResult = validateUsername(username = username)) {
			is ValidationResult.Invalid ->
				uiStateFlow.value = ShowError(usernameResult.validationError)
			is ValidationResult.Valid -> viewModelScope.launch {
				isLoading.value = true

				// Ask for consent before the account request is sent
				if (usercentricsHelper.isConsentSet()) {
					uiStateFlow.value = RequestConsent(BannerLayer.First)
					isLoading.value = false
					return@launch
				}
				uiStateFlow.value = Loading

				val body =
					OAuthCreateAccountBody(
						oAuthAccessToken = socialToken,
						providerTypeId = oAuthProvider.id,
						username = usernameResult.validString,
						locale = _locale,
						subscribeToWeeklyNewsletter = allowMarketing || (Locale.getDefault() == Locale.US),
						agreeToReceiveCompanyRelatedInformation = allowMarketing || (Locale.getDefault() == Locale.US)
					)
				body.toString()
				when (val networkResult = oAuthApi.createAccount(body)) {
					is ApiResult.Success -> {
						// The created account value goes to loginHelper, which returns the intent
						// the screen launches through LaunchIntent.
						val intent =
							loginHelper.signIn(
								networkResult.value,
								oAuthProvider.name,
								"Choose Username Screen",
								true,
								user
							)
						uiStateFlow.value = LaunchIntent(intent)
					}

					is ApiResult.Failure ->
						uiStateFlow.value = ShowFailure(networkResult.error)
				}
				isLoading.value = false
			}
		}
	}

	/**
	 * Evaluated once on first read and then cached, so a later setOAuthProvider call does not
	 * change this name.
	 */
	val providerName by lazy {
		when (_oAuthProvider) {
			OAuthProvider.APPLE -> "Apple"
			OAuthProvider.FACEBOOK -> "Facebook"
			OAuthProvider.GOOGLE -> "Google"
		}
	}

	fun setConsent(category: ConsentCategory, consent: Boolean) {
		// Copies the map before changing it so the StateFlow receives a new object; setting a
		// value it already holds leaves the map equal and emits nothing.
		val map = HashMap(consentStates.value)
		map[category] = consent
		consentStatesMutable.value = map
	}

	fun saveConsentAction(saveConsentAction: ConsentAction) {
		viewModelScope.launch {
			// ACCEPT_ALL and DENY_NON_ESSENTIALS record the choice and resubmit, CONFIGURE only
			// opens the second banner layer, and SAVE goes through saveSettings.
			when (saveConsentAction) {
				ConsentAction.ACCEPT_ALL -> {
					usercentricsHelper.acceptConsent()
					submit()
				}
				ConsentAction.DENY_NON_ESSENTIALS -> {
					usercentricsHelper.denyConsent()
					submit()
				}
				ConsentAction.CONFIGURE -> {
					uiStateFlow.value = RequestConsent(BannerLayer.Second)
				}
				ConsentAction.SAVE -> {
					saveSettings()
				}
			}
		}
	}
}
