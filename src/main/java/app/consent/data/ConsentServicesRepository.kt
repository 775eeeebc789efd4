/*
 * Declares a ConsentRepository implementation that only holds four private, constructor-supplied
 * collaborators and adds no members of its own.
 */
package app.consent.data

import requests.ConsentRequests

class ConsentServicesRepository(
    private val requests: ConsentRequests,
    private val networkResolver: com.usercentrics.sdk.services.api.c_2,
    private val jsonParser: com.usercentrics.sdk.core.json.a_2,
    private val settingsOrchestrator: com.usercentrics.sdk.core.settings.a_2
) : ConsentRepository
