/*
 * Drives a credential-recovery form: subclasses supply form validation and the recovery request,
 * while this base class holds the current step in submitState and derives the button and status
 * flows from it. submit() runs requestRecovery() in viewModelScope and turns its result into a
 * RecoveryStep.
 */
package com.pridetix.geocaching.intro.recovery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pridetix.geocaching.intro.debug.KeyboardState
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

abstract class RecoverCredentialsViewModel(protected val profileApi: ProfileApi) : ViewModel() {

    /**
     * Starts as HIDDEN and nothing here changes it, so outside code must set it.
     */
    val keyboardState = MutableStateFlow(KeyboardState.HIDDEN)

    abstract fun isFormValid(): Boolean

    // While this flag is true the button stays disabled and submit() does nothing
    private val inputValid = MutableStateFlow(true)
    private val inputValidState: StateFlow<Boolean> = inputValid

    val submitState = MutableStateFlow<RecoveryStep>(RecoveryStep.EmptyStep)

    /**
     * True while the step is FailureStep, which submit() sets before its request starts, or while
     * the input flag is true; for example, EmptyStep with the flag false gives false.
     */
    val buttonDisabled: Flow<Boolean> = combine(submitState, inputValidState) { a, b ->
        a == RecoveryStep.FailureStep || b
    }

    val submitStatus = submitState.map { it == RecoveryStep.FailureStep }

    /**
     * Copies isFormValid() into the gating flag. Nothing else updates the flag after its initial
     * true, so submit() returns at once until this is called.
     */
    fun refreshValid() {
        inputValid.value = isFormValid()
    }

    abstract suspend fun requestRecovery(): ApiResult<EmptyResponse, NetworkFailure>

    fun submit() {
        if (inputValidState.value) return
        viewModelScope.launch {
            // Set before the request so that buttonDisabled and submitStatus read true while it
            // runs.
            submitState.value = RecoveryStep.FailureStep
            val result = requestRecovery()
            when (result) {
                is ApiResult.Success -> {
                    submitState.value = RecoveryStep.VerifiedStep
                }

                is ApiResult.Failure -> {
                    // Each listed failure type maps to one fixed step, and any other failure gives
                    // ExpiredStep.
                    submitState.value = when (result.error) {
                        is NetworkFailure.NoConnection -> {
                            RecoveryStep.SentStep
                        }

                        is NetworkFailure.NotFound -> {
                            RecoveryStep.LoadingStep
                        }

                        is NetworkFailure.Conflict -> {
                            RecoveryStep.IdleStep
                        }

                        is NetworkFailure.UnprocessableEntity -> {
                            RecoveryStep.ErrorStep
                        }

                        is NetworkFailure.Forbidden -> {
                            RecoveryStep.SuccessStep
                        }

                        else -> {
                            RecoveryStep.ExpiredStep
                        }
                    }
                }
            }
        }
    }
}
