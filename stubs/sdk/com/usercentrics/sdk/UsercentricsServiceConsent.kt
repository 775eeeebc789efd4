// Stands in for com.usercentrics.sdk.UsercentricsServiceConsent of the Usercentrics consent SDK (not served):
// one service's consent state.
package com.usercentrics.sdk

import com.usercentrics.sdk.models.settings.UsercentricsConsentType

data class UsercentricsServiceConsent(
    val templateId: String,
    val status: Boolean,
    val type: UsercentricsConsentType?,
    val dataProcessor: String,
    val category: String,
)
