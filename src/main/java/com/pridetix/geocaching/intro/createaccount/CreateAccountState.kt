/*
 * Describes the account creation outcome as idle, a login response, a network failure or a
 * username validation result.
 */
package com.pridetix.geocaching.intro.createaccount

import com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.UsernameValidationResult as ValidationResult

sealed class CreateAccountState {
    object Idle : CreateAccountState()
    class Success(val response : UserLoginResponse) : CreateAccountState()
    class Failure(val error: NetworkFailure) : CreateAccountState()
    class ValidationError(val validationError: ValidationResult) : CreateAccountState()
}
