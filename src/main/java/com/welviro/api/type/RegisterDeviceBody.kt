/*
 * Pairs a handle with nullable registration ids and a platform code that defaults to 4.
 */
package com.welviro.api.type

data class RegisterDeviceBody(
    val handle: String,
    val registrationIds: Array<String>?,
    val platform: Int = 4
)
