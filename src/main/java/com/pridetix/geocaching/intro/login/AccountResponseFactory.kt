/*
 * Maps a login response from the ktor profile client onto the legacy account
 * AuthenticationResponse, copying the access token and user fields into an Account built field by
 * field.
 */
package com.pridetix.geocaching.intro.login

import com.welviro.api.legacy.account.AccountResponse
import com.welviro.api.legacy.account.type.Account
import com.welviro.api.legacy.account.type.Status
import com.welviro.ktor.profile.UserLoginResponse

object AccountResponseFactory {
    fun toAuthenticationResponse(mobile: UserLoginResponse): AccountResponse.AuthenticationResponse {
        with(mobile) {
            // The public GUID fills both referenceCode and publicGuid, the numeric id becomes a
            // string, the membership type keeps only its typeId with an empty name, and status is
            // a default Status().
            return AccountResponse.AuthenticationResponse(
                accessToken = mobile.accessToken,
                user = Account(
                    id = id.toString(),
                    referenceCode = mobile.publicGuid,
                    publicGuid = mobile.publicGuid,
                    username = username, email = email,
                    totalFindCount = findCount,
                    membership = Account.MembershipInfo(
                        Account.MembershipInfo.MemberType(
                            name = "",
                            typeId = membershipTypeId
                        )
                    ),
                    security = Account.Security(isValid = isValidated),
                    avatar = Account.Avatar(avatarUrl = avatarUrl),
                ),
               status = Status()
            )
        }

    }
}
