package com.pridetix.geocaching.intro.injection

class CommunicationConfig {
    /**
     * @return base communication service URL
     */
    fun getCommunicationServiceUrl(): String {
        // A full URL with no trailing slash; the setting geo.api.url (a system property) points it at another server, as in ApiConfig.
        return System.getProperty("geo.api.url") ?: "https://communication-service.treasuremap.example"
    }

    companion object
}
