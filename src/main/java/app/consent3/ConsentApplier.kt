package app.consent3

import app.consent2.Logger
import mediation.MediationGranularConsent
import com.usercentrics.sdk.models.common.UsercentricsVariant

abstract class ConsentApplier(
  open val name: String,
  open val logger: Logger,
  open val customId: Int? = null,
) {

  /**
   * Applies the user's consent for this mediation setting.
   *
   * Returns true if the change to consent was applied.
   */
  abstract fun applyConsent(
    consent: Boolean,
    service: UsercentricsVariant,
  ): Boolean

  /**
   * Appliers without granular support keep this default and report the consent as not applied.
   */
  open fun applyGranularConsent(granularConsent: MediationGranularConsent): Boolean {
    return false // default: not supported
  }

  /**
   * The message carries this applier's name, so a failure can be traced to its setting.
   */
  protected fun logFailure(ex: Exception) =
    logger.error("Failed to apply consent to $name", ex)
}
