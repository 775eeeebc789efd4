/*
 * Pairs a hide reference code with its ordinal position value.
 */
package com.pridetix.geocaching.intro.database.profile

data class HideRefWithOrdinal(val referenceCode: String, val ordinal: Int)
