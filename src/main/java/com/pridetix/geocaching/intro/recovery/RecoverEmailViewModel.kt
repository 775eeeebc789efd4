/*
 * Backs an email-entry recovery form: one string state holds the typed text, and isFormValid
 * checks it against EmailPattern. requestRecovery sends that text untrimmed to
 * profileApi.recoverUsername and returns its ApiResult unchanged.
 */
package com.pridetix.geocaching.intro.recovery

import androidx.compose.runtime.mutableStateOf
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.EmailPattern
import com.pridetix.geocaching.intro.util.isValidEmail

class RecoverEmailViewModel(profileApi: ProfileApi) :
    RecoverCredentialsViewModel(profileApi) {

    val fieldState = mutableStateOf("")

    /**
     * Returns true for an empty field or for text that EmailPattern rejects, so only non-empty
     * text it accepts yields false.
     */
    override fun isFormValid(): Boolean {
        return fieldState.value.isEmpty() || !EmailPattern.INSTANCE.isValidEmail(fieldState.value)
    }

    override suspend fun requestRecovery(): ApiResult<EmptyResponse, NetworkFailure> {
        return profileApi.recoverUsername(fieldState.value)
    }
}
