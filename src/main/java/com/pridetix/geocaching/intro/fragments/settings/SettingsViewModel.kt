/*
 * Loads subscription info for the settings screen once on creation and fans one successful
 * response out into several state flows: raw content, premium call-to-action, legacy renewal
 * notice, detailed subscription state and a cancellation endpoint number. A failed or unparsable
 * response only updates the content flow, which leaves the derived flows at their previous values.
 * retrySubscriptionFetch restarts the load only from the error or offline state. The dark-mode
 * choice is kept both in a flow for the UI and in user preferences.
 */
package com.pridetix.geocaching.intro.fragments.settings

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing3.SubscriptionInfo
import app.prefs.ExperimentalFeaturePrefs
import app.prefs.UserPrefs
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.network.api.payments.PaymentsApi
import com.pridetix.geocaching.intro.network.api.payments.SubscriptionBillingPeriodType
import com.pridetix.geocaching.intro.network.api.payments.SubscriptionGroup
import com.pridetix.geocaching.intro.network.api.payments.SubscriptionType
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.daysBetween
import java.text.ParseException
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.Objects
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val user: CurrentUser,
    private val paymentsApi: PaymentsApi,
    private val userSharedPrefs: UserPrefs,
    experimentalSharedPrefs: ExperimentalFeaturePrefs
) : ViewModel() {

    /**
     * Seeded from the stored preference and kept in step with it by setDarkMode.
     */
    val darkModeSetting = MutableStateFlow(userSharedPrefs.appearanceMode)

    private val _subscriptionInfo = MutableStateFlow<ContentState>(ContentState.EmptyState)
    val subscriptionInfoState: StateFlow<ContentState> = _subscriptionInfo

    private val _premiumState = MutableStateFlow<PremiumState>(PremiumState.Empty)
    val premiumStateFlow: StateFlow<PremiumState> = _premiumState

    private val _subscriptionState = MutableStateFlow<SubscriptionState>(SubscriptionState.Empty)
    val subscriptionStateFlow: StateFlow<SubscriptionState> = _subscriptionState

    private val _renewalStateFlow = MutableStateFlow<LoadState>(LoadState.EmptyState.INSTANCE)
    val renewalStateFlow: StateFlow<LoadState> = _renewalStateFlow

    /**
     * Read once when the view model is built, so a later change to the preference flag or to
     * premium membership does not update it. isPremiumUser is a getter without a backing field, so
     * reading it here before its declaration works.
     */
    val premiumExperimentEnabled = experimentalSharedPrefs.isShowSignatures && isPremiumUser

    /**
     * Starts as the endpoint for the empty type and is replaced only after a successful fetch.
     */
    var subscriptionType: Int = SubscriptionType.EMPTY_TYPE.cancellationEndpointFor()
        private set

    init {
        // Fetching in viewModelScope ties the request to this view model's lifetime, so the
        // request is cancelled when the view model is cleared.
        viewModelScope.launch {
            requestSubscriptionInfo()
        }
    }

    private suspend fun requestSubscriptionInfo() {
        // Set to loading before the call so the UI reflects a request in flight;
        // retrySubscriptionFetch relies on this state to ignore calls while loading.
        _subscriptionInfo.value = ContentState.LoadingState
        try {
            val info = paymentsApi.getSubscriptionInfo()
            when (info) {
                is ApiResult.Success -> {
                    // One SuccessState is built and passed to both compute helpers, so both read
                    // the same info object.
                    val success = ContentState.SuccessState(info.value)
                    _subscriptionInfo.value = success

                    _premiumState.value = Companion.map(info.value, isPremiumUser)
                    _renewalStateFlow.value = computeRenewalState(success)

                    // A missing subscription type falls back to the empty type, which gives the
                    // same value as the initial one.
                    subscriptionType =
                        (info.value.subscriptionType ?: SubscriptionType.EMPTY_TYPE).cancellationEndpointFor()
                    _subscriptionState.value = computeSubscriptionState(success)

                    Objects.toString(info.value)
                }
                is ApiResult.Failure -> {
                    // No-connection and timeout failures become OfflineState and every other
                    // failure becomes ErrorState; both keep the failure result for the UI.
                    _subscriptionInfo.value = if (info.error == NetworkFailure.NoConnection ||
                        info.error == NetworkFailure.Timeout
                    ) {
                        ContentState.OfflineState(info)
                    } else {
                        ContentState.ErrorState(info)
                    }

                    Log.e("SettingsViewModel", "Failed to determine subscription info, ${info.error}")
                }
            }
        } catch (e: ParseException) {
            // A ParseException while reading the response is reported as a server error, so the
            // retry path treats it like any other error.
            _subscriptionInfo.value =
                ContentState.ErrorState(ApiResult.Failure(NetworkFailure.ServerError))
        }
    }

    /**
     * Branches are checked in order. With no grace date there is nothing to show. A non-recurring
     * account without a membership expiry whose grace date is under 31 days away is started, for
     * example a daysBetween result of 10 or any negative result. Everything else is not started.
     */
    private fun computeRenewalState(state: ContentState.SuccessState): LoadState {
        return when {
            state.info.legacyGracePeriodExpirationDate == null -> LoadState.EmptyState.INSTANCE
            !state.info.hasRecurringSubscription
                    && state.info.membershipExpirationDate == null
                    && daysBetween(
                LocalDateTime.now(ZoneOffset.UTC),
                state.info.legacyGracePeriodExpirationDate
            ) < 31 -> LoadState.StartedState.INSTANCE
            else -> LoadState.NotStartedState.INSTANCE
        }
    }

    /**
     * The first matching branch wins, so legacy accounts are split by recurring status before the
     * general recurring check; a recurring legacy account therefore gets LegacyPM, never NormalPM.
     */
    private fun computeSubscriptionState(state: ContentState.SuccessState): SubscriptionState =
        when {
            state.info.subscriptionGroup == SubscriptionGroup.LEGACY_SUBSCRIPTION
                    && state.info.hasRecurringSubscription ->
                SubscriptionState.LegacyPM(
                    state.info.membershipExpirationDate,
                    state.info.subscriptionType,
                    state.info.sku
                )

            state.info.subscriptionGroup == SubscriptionGroup.LEGACY_SUBSCRIPTION
                    && !state.info.hasRecurringSubscription ->
                SubscriptionState.NonRecurringLegacyPM(
                    state.info.membershipExpirationDate,
                    state.info.legacyGracePeriodExpirationDate,
                    state.info.subscriptionType,
                    state.info.sku
                )

            // A missing billing period is replaced by the empty period type because the NormalPM
            // field is non-null.
            state.info.hasRecurringSubscription -> SubscriptionState.NormalPM(
                state.info.membershipExpirationDate,
                state.info.unitPeriodType
                    ?: SubscriptionBillingPeriodType.EMPTY_PERIOD_TYPE,
                state.info.subscriptionType,
                state.info.sku
            )

            !state.info.hasRecurringSubscription -> SubscriptionState.NonRecurringNormalPM(
                state.info.membershipExpirationDate,
                state.info.subscriptionType,
                state.info.sku
            )

            else -> SubscriptionState.Empty
        }

    val isPremiumUser: Boolean
        get() = user.isPremiumMember

    /**
     * Only re-fetches from the error or offline states, so calls during loading or after success
     * do not start a second request.
     */
    fun retrySubscriptionFetch() {
        if (_subscriptionInfo.value is ContentState.ErrorState
                || _subscriptionInfo.value is ContentState.OfflineState) {
            viewModelScope.launch { requestSubscriptionInfo() }
        }
    }

    /**
     * Updates the flow first for the UI, then saves the choice to user preferences.
     */
    fun setDarkMode(mode: DarkModeSetting) {
        darkModeSetting.value = mode
        userSharedPrefs.appearanceMode = mode
    }

    companion object {
        /**
         * Renew is offered only to non-premium users whose non-recurring legacy subscription still
         * has a grace date a positive number of days from now, for example 5 days. At 0 or fewer
         * days such a user falls through to UpgradeToPremium, while any premium user gets
         * ManagePremium.
         */
        fun map(
            info: SubscriptionInfo,
            hasSubscription: Boolean
        ): PremiumState = when {
            info.subscriptionGroup == SubscriptionGroup.LEGACY_SUBSCRIPTION
                    && !info.hasRecurringSubscription
                    && info.legacyGracePeriodExpirationDate != null
                    && daysBetween(
                LocalDateTime.now(ZoneOffset.UTC),
                info.legacyGracePeriodExpirationDate
            ) > 0 && !hasSubscription -> {
                PremiumState.RenewPremium(info.legacyGracePeriodExpirationDate)
            }

            hasSubscription -> PremiumState.ManagePremium
            else -> PremiumState.UpgradeToPremium
        }.also {
            Objects.toString(it)
        }
    }
}
