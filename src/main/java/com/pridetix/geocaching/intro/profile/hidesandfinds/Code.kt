/*
 * Holds one code string as a data class that kotlinx.serialization can encode and decode.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import kotlinx.serialization.Serializable

@Serializable
data class Code(val code: String) {
}
