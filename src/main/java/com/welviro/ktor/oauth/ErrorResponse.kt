/*
 * Serializable error record: status code and message are required, and the other fields default to
 * null.
 */
package com.welviro.ktor.oauth

import kotlinx.serialization.Serializable

@Serializable
public data class ErrorResponse(
    val statusCode: Int,
    val statusMessage: String,
    val errorMessage: String? = null,
    val errorCode: Int? = null,
)
