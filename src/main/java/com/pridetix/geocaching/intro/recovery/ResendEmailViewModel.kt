/*
 * Backs an email-entry form for resending validation: the typed text is checked against
 * EmailPattern and sent untrimmed to profileApi.resendEmailValidation, whose ApiResult is returned
 * as is.
 */
package com.pridetix.geocaching.intro.recovery

import androidx.compose.runtime.mutableStateOf
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.EmailPattern
import com.pridetix.geocaching.intro.util.isValidEmail

class ResendEmailViewModel(profileApi: ProfileApi) :
        RecoverCredentialsViewModel(profileApi) {
    val fieldState = mutableStateOf("")

    /**
     * Returns true for an empty field or for text that isValidEmail rejects, so only a non-empty,
     * accepted address yields false.
     */
    override fun isFormValid(): Boolean {
        return fieldState.value.isEmpty() || !EmailPattern.INSTANCE.isValidEmail(fieldState.value)
    }

    override suspend fun requestRecovery(): ApiResult<EmptyResponse, NetworkFailure> {
        return profileApi.resendEmailValidation(fieldState.value)
    }
}
