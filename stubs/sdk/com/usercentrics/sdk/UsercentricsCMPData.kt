// Stands in for com.usercentrics.sdk.UsercentricsCMPData of the Usercentrics consent SDK (not served). With no
// backend the user's location is not detected, so userLocation holds empty codes.
package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.UsercentricsLocation
import com.usercentrics.sdk.models.common.UsercentricsVariant
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings

data class UsercentricsCMPData(
    val settings: UsercentricsSettings,
    val services: List<UsercentricsService>,
    val activeVariant: UsercentricsVariant,
    val userLocation: UsercentricsLocation = UsercentricsLocation(),
)
