package com.pridetix.geocaching.intro.injection

class CommunicationConfig {
    /**
     * @return base communication service URL
     */
    fun getCommunicationServiceUrl(): String {
        // A full URL with an https scheme and no trailing slash.
        return "https://communication-service.treasuremap.example"
    }

    companion object
}
