/*
 * Models each outcome of the create-account flow as one sealed type, so a when over it must handle
 * every case. Success and CollectConsent carry the login response, Failure a network error, and
 * ValidationFailure a username check error.
 */
package com.pridetix.geocaching.intro.createaccount

import com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.permissions.usercentrics.BannerLayer
import com.pridetix.geocaching.intro.util.UsernameValidationError as ValidationError

sealed class CreateAccountResult {
    object Idle : CreateAccountResult()
    class Success(val response: UserLoginResponse) : CreateAccountResult()
    class Failure(val error: NetworkFailure) : CreateAccountResult()
    data class CollectConsent(val response: UserLoginResponse, val layer: BannerLayer) :
            CreateAccountResult()

    class ValidationFailure(val validationError: ValidationError) : CreateAccountResult()
}
