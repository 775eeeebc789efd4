/*
 * Holds email notification flags decoded from PascalCase JSON keys into camelCase booleans.
 */
package com.pridetix.geocaching.intro.network.api.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so all five keys must be present as booleans or decoding throws.
 */
@Serializable
data class EmailPreference(
    @SerialName("NotificationMessageCenter")
    val notificationMessageCenter: Boolean,

    @SerialName("NotificationTipsAndTricks")
    val notificationTipsAndTricks: Boolean,

    @SerialName("NotificationMessageCenterPerMessage")
    val notificationMessageCenterPerMessage: Boolean,

    @SerialName("NotificationWeeklyNewsletter")
    val notificationWeeklyNewsletter: Boolean,

    @SerialName("NotificationLogMentions")
    val notificationLogMentions: Boolean
)
