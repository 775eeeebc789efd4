/*
 * Models the outcomes of account calls as a closed set of types, each carrying a Status.
 */
package com.welviro.api.legacy.account

import com.welviro.api.legacy.account.type.Account
import com.welviro.api.legacy.account.type.Status

sealed class AccountResponse(val status: Status) {

    /**
     * account is nullable, so callers must handle a response with no Account.
     */
    class AuthenticationResponse(
            val pridetixAccessToken: String,
            val account: Account?,
            val isAccountCreationSuccessful: Boolean,
            status: Status
    ) : AccountResponse(status)

    class RecoverUsernameResponse(val userName: String, status: Status) : AccountResponse(status)

    class SimpleAccountResponse(status: Status) : AccountResponse(status)
}
