/*
 * Chooses the TCF initial view from precomputed flags plus the consent time held in DeviceStorage.
 * It returns FIRST_LAYER for the first cause that matches in a fixed priority and logs that cause.
 * Only the reshow check reads storage; every other branch relies on the caller's flags.
 */
package app.consent.initialview

import app.consent2.Logger
import app.storage.DeviceStorage
import com.usercentrics.sdk.core.time.DateTime
import com.usercentrics.sdk.models.common.InitialView

class TcfInitialViewResolverImpl(
    private val logger: Logger,
    private val deviceStorage: DeviceStorage
) : TcfInitialViewResolver {

    private fun getConsentTime(): Long? = deviceStorage.getConsentTime()

    private fun isTcfReshowDue(resurfacePeriodEnded: Boolean, timestamp: Long?): Boolean {
        // Needs both the resurfacePeriodEnded flag and a stored consent time. The i() result
        // against the consent date must reach 390, inclusive.
        if (!resurfacePeriodEnded || timestamp == null) return false
        val givenDate = DateTime(timestamp)
        return DateTime().i(givenDate) >= 390
    }

    override fun getInitialView(tcfInitialViewOptions: TCFInitialViewOptions): InitialView {
        // True only for the exact pair stored 2, settings 4. For example, stored 3 with settings 4
        // yields false.
        val isShowCMPForTcfPolicyVersionChanged =
            tcfInitialViewOptions.storedTcStringPolicyVersion == 2 &&
                tcfInitialViewOptions.settingsTCFPolicyVersion == 4
        val resurfaceDisabled = !tcfInitialViewOptions.resurfacePurposeChanged &&
            !tcfInitialViewOptions.resurfaceVendorAdded

        return when {

            tcfInitialViewOptions.sharedInitialViewOptions.manualResurfaceTriggered -> {
                logger.log("SHOW_CMP cause: The 'Manual Resurface option' on Admin Interface was triggered")
                InitialView.FIRST_LAYER
            }
            // Suppresses the next branch. With stored 2, settings 4, a settings version change and
            // neither purpose nor vendor resurfacing, the result is NONE. If resurfaceVendorAdded
            // were true, this branch fails and settingsVersionChanged returns FIRST_LAYER.
            isShowCMPForTcfPolicyVersionChanged &&
                tcfInitialViewOptions.sharedInitialViewOptions.settingsVersionChanged &&
                resurfaceDisabled -> {
                InitialView.NONE
            }
            tcfInitialViewOptions.sharedInitialViewOptions.settingsVersionChanged -> {
                logger.log("SHOW_CMP cause: Settings version has changed")
                InitialView.FIRST_LAYER
            }
            tcfInitialViewOptions.noGDPRConsentActionPerformed -> {
                logger.log("SHOW_CMP cause: [TCF] This user has not yet provided consent (not even on GDPR services)")
                InitialView.FIRST_LAYER
            }
            tcfInitialViewOptions.resurfacePurposeChanged -> {
                logger.log("SHOW_CMP cause: [TCF] The 'Resurface UI' option is enabled and selected vendors include undisclosed or changes in their declared Legal Basis")
                InitialView.FIRST_LAYER
            }
            tcfInitialViewOptions.resurfaceVendorAdded -> {
                logger.log("SHOW_CMP cause: [TCF] The 'Resurface UI' option is enabled and a new vendor was added from the GVL")
                InitialView.FIRST_LAYER
            }
            // Checked after the purpose and vendor flags and before the ATP flag. Only one cause
            // is logged per call, even when several hold.
            isTcfReshowDue(
                tcfInitialViewOptions.resurfacePeriodEnded,
                getConsentTime()
            ) -> {
                logger.log("SHOW_CMP cause: [TCF] The 'Resurface UI' option is enabled configured time has passed")
                InitialView.FIRST_LAYER
            }
            tcfInitialViewOptions.resurfaceATPChanged -> {
                logger.log("SHOW_CMP cause: [TCF] The 'Resurface ATP list' option is enabled and Ad Technology Providers changed")
                InitialView.FIRST_LAYER
            }
            else -> {
                InitialView.NONE
            }
        }
    }

    override fun negate(bool: Boolean) = !bool
}
