// Stands in for com.usercentrics.sdk.UsercentricsReadyStatus of the Usercentrics consent SDK (not served).
package com.usercentrics.sdk

data class UsercentricsReadyStatus(
    val shouldCollectConsent: Boolean,
    val consents: List<UsercentricsServiceConsent>,
)
