/*
 * Maps membership codes "1" to "3" onto enum entries whose id holds the same number.
 */
package com.pridetix.geocaching.intro.network.api.oauth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MembershipType(val id: Int) {
  /**
   * Serialization uses this string name rather than id, so JSON carries the code as a quoted
   * string.
   */
  @SerialName("1")
  BASIC(1),

  @SerialName("2")
  CHARTER(2),

  @SerialName("3")
  PREMIUM(3)
}
