/*
 * Pairs a value with an enabled flag; toString prints "value - enabled", or the default object
 * string when value is null.
 */
package com.pridetix.geocaching.intro.util

data class FlaggedValue<T>(val value: T, val enabled: Boolean) {
    override fun toString(): String {
        return if (value != null) {
            "$value - $enabled"
        } else super.toString()
    }
}
