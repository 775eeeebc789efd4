/*
 * Plain pair of a reference code and an ordinal.
 */
package com.pridetix.geocaching.intro.database.profile

data class UserFinds(
  val referenceCode: String,
  val ordinal: Int
)
