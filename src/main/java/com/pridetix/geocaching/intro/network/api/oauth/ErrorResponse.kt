/*
 * Decodes an error body in which only statusCode must be present, and any missing field defaults
 * to null.
 */
package com.pridetix.geocaching.intro.network.api.oauth

import kotlinx.serialization.Serializable

@Serializable
data class ErrorResponse(
  val statusCode: Int,
  val statusMessage: String? = null,
  val errorMessage: String? = null,
  val errorCode: Int? = null
)
