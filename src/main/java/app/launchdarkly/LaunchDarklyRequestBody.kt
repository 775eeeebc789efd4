/*
 * Serializable request body pairing flag names with user attributes. It overrides equals and
 * hashCode because arrays otherwise compare by reference.
 */
package app.launchdarkly

import kotlinx.serialization.Serializable

@Serializable
data class LaunchDarklyRequestBody(val flags: Array<String>, val userInfo: UserAttributes) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LaunchDarklyRequestBody

        // Compares elements in order, so the same flags in another order are unequal.
        if (!flags.contentEquals(other.flags)) return false
        if (userInfo != other.userInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = flags.contentHashCode()
        result = 31 * result + userInfo.hashCode()
        return result
    }
}
