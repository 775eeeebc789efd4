/*
 * Chooses the GDPR initial view by testing causes in priority order and logging the winning cause.
 * It reads the stored consent time from DeviceStorage for both the no-consent check and the reshow
 * check. hasNoStoredConsent is public, so callers can pass its result into requiresGdprConsent.
 */
package app.consent.initialview

import app.consent2.Logger
import app.storage.DeviceStorage
import com.usercentrics.sdk.core.time.DateTime
import com.usercentrics.sdk.models.common.InitialView
import com.usercentrics.sdk.models.settings.a_2

class GdprInitialViewResolverImpl(
    private val logger: Logger,
    private val deviceStorage: DeviceStorage
) : GdprInitialViewResolver {

    override fun getInitialView(gdprInitialViewOptions: GDPRInitialViewOptions): InitialView {
        val isGdprEnabled = gdprInitialViewOptions.gdprOptions?.a() ?: false
        // Missing options yield 0 days, which turns off the reshow check below.
        val reshowDays = gdprInitialViewOptions.gdprOptions?.b() ?: 0
        val noStoredConsent = hasNoStoredConsent()

        // Unlike CCPA and TCF, the not-in-EU branch comes before settingsVersionChanged. So when
        // isGdprEnabled holds outside the EU, a version change never resurfaces the view. Settings
        // change is also checked last, after the consent and reshow checks.
        return when {
            gdprInitialViewOptions.sharedInitialViewOptions.manualResurfaceTriggered -> {
                logger.log("SHOW_CMP cause: The 'Manual Resurface option' on Admin Interface was triggered")
                InitialView.FIRST_LAYER
            }
            isGdprEnabled && !gdprInitialViewOptions.isInEU -> {                    // If not in EU - hide
                InitialView.NONE
            }
            noStoredConsent -> {
                logger.log("SHOW_CMP cause: [GDPR] This user has not yet provided consent")
                InitialView.FIRST_LAYER
            }
            isGdprReshowDue(reshowDays, getConsentTime()) -> {
                logger.log("SHOW_CMP cause: [GDPR] The 'Reshow GDPR CMP' option is enabled and the configured time has passed")
                InitialView.FIRST_LAYER
            }
            gdprInitialViewOptions.sharedInitialViewOptions.settingsVersionChanged -> {
                logger.log("SHOW_CMP cause: Settings version has changed")
                InitialView.FIRST_LAYER
            }
            else -> {
                InitialView.NONE
            }
        }
    }

    override fun requiresGdprConsent(
        gdprSettings: a_2?,
        hasNoStoredConsent: Boolean
    ): Boolean {
        val isGdprEnabled = gdprSettings?.a() ?: false

        // Consent is required only when GDPR is enabled and no consent time is stored.
        return isGdprEnabled && hasNoStoredConsent
    }

    override fun hasNoStoredConsent(): Boolean {
        return getConsentTime() == null
    }

    /* Private */

    private fun isGdprReshowDue(reshowDays: Int, timestamp: Long?): Boolean {
        // Zero days or no stored consent time means no reshow. Otherwise e(reshowDays) is applied
        // to the consent date, and h against now must be positive.
        if (reshowDays == 0 || timestamp == null) return false
        val givenDate = DateTime(timestamp)
        val reshowDate = givenDate.e(reshowDays)
        val now = DateTime()
        return now.h(reshowDate) > 0
    }

    private fun getConsentTime(): Long? = deviceStorage.getConsentTime()
}
