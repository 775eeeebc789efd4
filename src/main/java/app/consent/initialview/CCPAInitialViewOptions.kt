/*
 * Bundles the CCPA settings, an optional framework name and shared flags for the CCPA resolver.
 */
package app.consent.initialview

import com.usercentrics.sdk.v2.settings.data.CCPASettings

data class CCPAInitialViewOptions(
    val ccpaOptions: CCPASettings?,
    val framework: String?,
    val sharedInitialViewOptions: SharedInitialViewOptions
)
