/*
 * Serializable request body that carries the flag keys and the user's typed attributes. Because
 * flags is an array, equals, hashCode and toString are overridden so that two bodies compare, hash
 * and print by content. The nested UserAttributes class compares its three maps by value.
 */
package com.pridetix.geocaching.intro.network.api.launchdarkly

import kotlinx.serialization.Serializable

@Serializable
class LaunchDarklyRequestBody(
    val flags : Array<String>,
    val userInfo : UserAttributes
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class; a null other fails here too.
        if (null == other?.javaClass || LaunchDarklyRequestBody::class.java != other.javaClass) return false

        other as LaunchDarklyRequestBody

        // contentEquals compares element by element, so two bodies built from separate arrays
        // ["a","b"] are equal, where default array equality would compare references.
        if (!flags.contentEquals(other.flags)) return false
        if(userInfo != other.userInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields that equals uses, with multiplier 31, so equal bodies always
        // hash equally.
        var result = flags.contentHashCode()
        result = 31 * result + userInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "LaunchDarklyRequestBody(flags=${flags.contentToString()}, userInfo=$userInfo)"
    }

    @Serializable
    class UserAttributes(
        val booleanAttributes: Map<String, Boolean>,
        val numberAttributes: Map<String, Float>,
        val stringAttributes : Map<String, String>)  {

        override fun toString(): String {
            // Prints each map on its own line, without the class name or field labels.
            return "${booleanAttributes}\n${numberAttributes}\n${stringAttributes}"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UserAttributes) return false

            if(booleanAttributes != other.booleanAttributes) return false
            if(numberAttributes != other.numberAttributes) return false
            if(stringAttributes != other.stringAttributes) return false

            return true
        }

        override fun hashCode(): Int {
            var result = booleanAttributes.hashCode()
            result = 31 * result + numberAttributes.hashCode()
            result = 31 * result + stringAttributes.hashCode()
            return result
        }

    }
}
