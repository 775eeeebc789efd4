// Stands in for com.usercentrics.sdk.models.settings.UsercentricsConsentType of the Usercentrics consent SDK (not served).
package com.usercentrics.sdk.models.settings

enum class UsercentricsConsentType { EXPLICIT, IMPLICIT }
