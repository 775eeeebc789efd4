/*
 * Serializable single-string model; with no SerialName, its JSON key is newsletterLocale.
 */
package com.pridetix.geocaching.intro.network.api.settings

import kotlinx.serialization.Serializable

@Serializable
data class NewsletterLocale(val newsletterLocale: String)
