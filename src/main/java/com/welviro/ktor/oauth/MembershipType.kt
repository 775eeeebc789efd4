/*
 * Membership tiers with numeric codes; the serialized names are those codes as strings, so BASIC
 * is written as "1".
 */
package com.welviro.ktor.oauth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class MembershipType(public val code: Int) {
    @SerialName("1")
    BASIC(1),

    @SerialName("2")
    CHARTER(2),

    @SerialName("3")
    PREMIUM(3),
    ;
}
