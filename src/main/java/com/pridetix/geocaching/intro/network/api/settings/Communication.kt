/*
 * Maps the settings JSON's PascalCase keys onto camelCase properties; every field is non-null with
 * no default, so a missing or null key fails decoding.
 */
package com.pridetix.geocaching.intro.network.api.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The terms date is kept as a raw String, not parsed.
 */
@Serializable
data class Communication(
    @SerialName("ShowHidden")
    val showHidden: Boolean,
    @SerialName("ForwardMessagesToEmail")
    val forwardMessagesToEmail: Boolean,
    @SerialName("TouDateAccepted")
    val touDateAccepted: String,
    @SerialName("EnterToSend")
    val enterToSend: Boolean,
    @SerialName("NewsletterLocale")
    val newsletterLocale: String,
    @SerialName("TouEtag")
    val touEtag: String
)
