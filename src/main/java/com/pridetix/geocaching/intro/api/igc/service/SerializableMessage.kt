/*
 * Holds one message record for kotlinx serialization: an id plus optional author, date, text and
 * attachments.
 */
package com.pridetix.geocaching.intro.api.igc.service

import kotlinx.serialization.Serializable

/**
 * Only id must be present when decoding; any missing field becomes null through its default.
 */
@Serializable
data class SerializableMessage(
    val id: String,
    val createdBy: String? = null,
    val createDate: String? = null,
    val messageText: String? = null,
    val attachments: List<SerializableAttachment>? = null
)
