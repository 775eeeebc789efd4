// Stands in for com.usercentrics.sdk.v2.settings.data.UsercentricsSettings of the Usercentrics consent SDK (not
// served): only the TCF 2 settings and the US privacy framework the app reads; none without a backend.
package com.usercentrics.sdk.v2.settings.data

data class UsercentricsSettings(val tcf2: TCF2Settings? = null, val framework: USAFrameworks? = null)

/** Stands in for the SDK's US state privacy frameworks. */
enum class USAFrameworks { CCPA, VCDPA, CPA, CTDPA, UCPA }

/** Stands in for the SDK's TCF 2 settings (no members are read). */
class TCF2Settings
