/*
 * Serializable POST body holding a numeric platform code and the registration token.
 */
package com.pridetix.geocaching.intro.network.api.push

import kotlinx.serialization.Serializable

@Serializable
data class RegisterDeviceBody(val platform: Int, val registrationToken: String)
