/*
 * Precomputed flags and policy versions that TcfInitialViewResolverImpl checks in priority order.
 * The two versions matter only as the pair stored 2, settings 4.
 */
package app.consent.initialview

data class TCFInitialViewOptions(
    val resurfacePurposeChanged: Boolean,
    val resurfaceVendorAdded: Boolean,
    val noGDPRConsentActionPerformed: Boolean,
    val resurfacePeriodEnded: Boolean,
    val settingsTCFPolicyVersion: Int,
    val storedTcStringPolicyVersion: Int,
    val resurfaceATPChanged: Boolean,
    val sharedInitialViewOptions: SharedInitialViewOptions
)
