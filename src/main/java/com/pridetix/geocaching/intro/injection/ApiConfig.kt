package com.pridetix.geocaching.intro.injection

import app.response.ApiEnvironment

/**
 * getApiKey and getApiBaseUrl must stay in step with the key and first host given to
 * ApiEnvironment. The setting geo.api.url also stands for the website (the terms of use page).
 */
class ApiConfig() {

    fun createClientConfig() = ApiEnvironment(
        "api.trailfinder.example",
        "labs-api.treasuremap.example",
        "YOUR_API_KEY",
        System.getProperty("geo.api.url") ?: "https://www.treasuremap.example",
        "maptiles.treasuremap.example",
        "https://maptiles.treasuremap.example/vector/style.json"
    )

    fun getApiKey(): String {
        return "YOUR_API_KEY"
    }

    /** The setting geo.api.url (a system property) points the services at another server, such as the stand-in in stubs/server. */
    fun getApiBaseUrl(): String {
        return System.getProperty("geo.api.url") ?: "https://api.trailfinder.example"
    }

    companion object
}
