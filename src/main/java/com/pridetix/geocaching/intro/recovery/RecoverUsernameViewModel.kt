/*
 * Backs a single-field recovery form whose requestRecovery trims the typed text before passing it
 * to profileApi.recoverUserPassword and returns that call's ApiResult.
 */
package com.pridetix.geocaching.intro.recovery

import androidx.compose.runtime.mutableStateOf
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult

class RecoverUsernameViewModel(profileApi: ProfileApi) :
        RecoverCredentialsViewModel(profileApi) {
    val fieldState = mutableStateOf("")

    /**
     * Checks only for emptiness, with no format test and no trimming, so a field holding "  "
     * counts as non-empty and yields false.
     */
    override fun isFormValid(): Boolean {
        return fieldState.value.isEmpty()
    }

    override suspend fun requestRecovery(): ApiResult<EmptyResponse, NetworkFailure> {
        return profileApi.recoverUserPassword(fieldState.value.trim())
    }
}
