/*
 * Defines a sealed set of three singleton recovery kinds, each overriding toString to return its
 * own object name.
 */
package com.pridetix.geocaching.intro.recovery

sealed class RecoveryType {
    object Password : RecoveryType() {
        override fun toString() = "Password"
    }

    object Email : RecoveryType() {
        override fun toString() = "Email"
    }

    object Username : RecoveryType() {
        override fun toString() = "Username"
    }
}
