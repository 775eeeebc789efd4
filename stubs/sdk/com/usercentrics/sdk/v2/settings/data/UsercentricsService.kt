// Stands in for com.usercentrics.sdk.v2.settings.data.UsercentricsService of the Usercentrics consent SDK
// (not served): one consent-managed service, with the members the app reads.
package com.usercentrics.sdk.v2.settings.data

data class UsercentricsService(
    val templateId: String? = null,
    val dataProcessor: String? = null,
    val categorySlug: String? = null,
)
