// Stands in for com.usercentrics.sdk.models.common.UsercentricsVariant of the Usercentrics consent SDK (not served).
package com.usercentrics.sdk.models.common

enum class UsercentricsVariant { DEFAULT, CCPA, TCF }
