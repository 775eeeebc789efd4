// Stands in for com.usercentrics.sdk.v2.settings.data.UsercentricsSettings of the Usercentrics consent SDK (not
// served): only the TCF 2 settings the app reads; none without a backend.
package com.usercentrics.sdk.v2.settings.data

data class UsercentricsSettings(val tcf2: TCF2Settings? = null)

/** Stands in for the SDK's TCF 2 settings (no members are read). */
class TCF2Settings
