package com.pridetix.geocaching.intro.activities.chooseusername

import android.content.Intent
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.UsernameValidationError

/**
 * What the choose-username screen shows or does next, as ChooseUsernameViewModel.uiState holds it;
 * RequestConsent (its own file) is the consent banner state.
 */
sealed interface DescriptionState

/** Nothing pending: the form takes input and Continue may be pressed. */
data object Idle : DescriptionState

/** Consents are being saved or the account request is on its way. */
data object Loading : DescriptionState

/** The username failed the local check; nothing was sent. */
data class ShowError(val error: UsernameValidationError) : DescriptionState

/** The account was made and signed in: the activity starts this intent and finishes. */
data class LaunchIntent(val intent: Intent) : DescriptionState

/** The account request failed. */
data class ShowFailure(val failure: NetworkFailure) : DescriptionState
