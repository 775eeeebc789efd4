// Stands in for com.usercentrics.sdk.UsercentricsSDK of the Usercentrics consent SDK (not served): the members the
// app calls. With no backend there are no settings and no services, so the consents are the decisions kept in memory.
package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.UsercentricsVariant
import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import java.util.UUID

class UsercentricsSDK internal constructor() {

    private val controllerId = UUID.randomUUID().toString()
    private val consents = LinkedHashMap<String, UsercentricsServiceConsent>()
    private var decided = false

    fun getCMPData(): UsercentricsCMPData =
        UsercentricsCMPData(UsercentricsSettings(), emptyList(), UsercentricsVariant.DEFAULT)

    fun getConsents(): List<UsercentricsServiceConsent> = consents.values.toList()

    fun getControllerId(): String = controllerId

    fun acceptAll(consentType: UsercentricsConsentType): List<UsercentricsServiceConsent> = setAll(true, consentType)

    fun denyAll(consentType: UsercentricsConsentType): List<UsercentricsServiceConsent> = setAll(false, consentType)

    fun saveDecisions(decisions: List<UserDecision>, consentType: UsercentricsConsentType): List<UsercentricsServiceConsent> {
        decisions.forEach { d ->
            val old = consents[d.serviceId]
            consents[d.serviceId] = UsercentricsServiceConsent(
                templateId = d.serviceId,
                status = d.consent,
                type = consentType,
                dataProcessor = old?.dataProcessor ?: d.serviceId,
                category = old?.category ?: "",
            )
        }
        decided = true
        return getConsents()
    }

    /** True until the user has taken a decision. */
    fun shouldCollectConsent(): Boolean = !decided

    private fun setAll(status: Boolean, consentType: UsercentricsConsentType): List<UsercentricsServiceConsent> {
        consents.replaceAll { _, c -> c.copy(status = status, type = consentType) }
        decided = true
        return getConsents()
    }
}
