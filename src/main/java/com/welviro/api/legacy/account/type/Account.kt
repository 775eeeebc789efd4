/*
 * Models a user account: identity strings, find and hide counts, plus nested membership,
 * validation and avatar values.
 */
package com.welviro.api.legacy.account.type

/**
 * Only guid, referenceCode and publicGuid can be reassigned after construction; security is
 * required, while membershipInfo and avatar may be null.
 */
class Account(val ID: String, var guid: String, var referenceCode: String, var publicGuid: String, val userName:
String, val email: String?, val joinedOnDateUTC: String?, val hideCount: Int, val geocacheFindCount: Int,
              val membershipInfo: Account.MembershipInfo?, val security: Account.Security, val avatar:Account
              .Avatar?) {
    data class MembershipInfo(val membershipType: Account.MembershipInfo.MemberType) {
        data class MemberType(val memberTypeName: String, val memberTypeId: Int)
    }

    data class Security(val isValidated: Boolean)
    data class Avatar(val fileName: String, val originalUrl: String)
}
