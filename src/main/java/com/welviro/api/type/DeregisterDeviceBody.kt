/*
 * Pairs a handle string with a nullable array of registration ids.
 */
package com.welviro.api.type

data class DeregisterDeviceBody (
    val handle: String,
    val registrationIds: Array<String>?
)
