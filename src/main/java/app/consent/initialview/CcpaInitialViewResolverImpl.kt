/*
 * Decides whether startup should open the CMP first layer under CCPA. It tests possible causes in
 * a fixed priority and logs the one that wins. Its inputs come from the options object, from the
 * initialization time held in DeviceStorage, and from CcpaManager. Resetting delegates to
 * CcpaManager.save.
 */
package app.consent.initialview

import app.ccpa.CcpaManager
import app.consent2.Logger
import app.storage.DeviceStorage
import com.usercentrics.ccpa.CCPAException
import com.usercentrics.sdk.core.time.DateTime
import com.usercentrics.sdk.models.common.InitialView
import com.usercentrics.sdk.v2.settings.data.CCPASettings

class CcpaInitialViewResolverImpl(
    private val logger: Logger,
    private val deviceStorage: DeviceStorage,
    private val ccpa: CcpaManager
) : CcpaInitialViewResolver {

    override fun getInitialView(ccpaInitialViewOptions: CCPAInitialViewOptions): InitialView {
        val isCcpaEnabled = ccpa.getCcpaData().a()
        val initializationTime = deviceStorage.getInitializationTime()
        // A missing initialization time marks the first run. The same value later feeds the reshow
        // check.
        val isFirstInitialization = initializationTime == null
        val showCmpOnFirstTimeVisit =
            ccpaInitialViewOptions.ccpaOptions?.e() ?: false

        // Branches are tried from top to bottom. Manual resurface and settings version change come
        // before the isCcpaEnabled check, so they show the first layer even when that value is
        // false.
        return when {
            ccpaInitialViewOptions.sharedInitialViewOptions.manualResurfaceTriggered -> {
                logger.log("SHOW_CMP cause: The 'Manual Resurface option' on Admin Interface was triggered")
                InitialView.FIRST_LAYER
            }
            ccpaInitialViewOptions.sharedInitialViewOptions.settingsVersionChanged -> {
                logger.log("SHOW_CMP cause: Settings version has changed")
                InitialView.FIRST_LAYER
            }
            isCcpaEnabled == false -> {
                InitialView.NONE
            }
            isFirstInitialization && showCmpOnFirstTimeVisit -> {
                logger.log(
                    replaceFrameworkName(
                        "SHOW_CMP cause: [##us_framework##] The 'Show CMP on first time visit' option is enabled and it is the first initialization",
                        ccpaInitialViewOptions.framework
                    )
                )
                InitialView.FIRST_LAYER
            }
            isReshowDue(ccpaInitialViewOptions.ccpaOptions, initializationTime) -> {
                logger.log(
                    replaceFrameworkName(
                        "SHOW_CMP cause: [##us_framework##] The 'Reshow ##us_framework## CMP' configured time has passed",
                        ccpaInitialViewOptions.framework
                    )
                )
                InitialView.FIRST_LAYER
            }
            else -> {
                InitialView.NONE
            }
        }
    }

    @Throws(CCPAException::class)
    override fun resetCcpa() {
        ccpa.save()
    }

    override fun isCcpaEnabled(): Boolean {
        return true
    }

    /* Private */

    private fun isReshowDue(
        ccpaSettings: CCPASettings?,
        timestamp: Long?
    ): Boolean {
        // Without settings or a d() value, reshow is off. A null timestamp, as on the first run,
        // also returns false.
        val days = ccpaSettings?.d()
            ?: return false

        if (timestamp == null) return false
        val givenDate = DateTime(timestamp)
        val now = DateTime()
        val diffMillis = now.j() - givenDate.j()
        // The comparison is strictly greater. With days = 365 the limit is 365 × 86,400,000 =
        // 31,536,000,000, and the 24L multiplier keeps the product in Long range.
        return diffMillis > days * 24L * 60 * 60 * 1000
    }
}
