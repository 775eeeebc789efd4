// Stands in for com.usercentrics.sdk.UsercentricsOptions of the Usercentrics consent SDK (not served).
package com.usercentrics.sdk

data class UsercentricsOptions(
    val settingsId: String = "",
    val ruleSetId: String = "",
)
