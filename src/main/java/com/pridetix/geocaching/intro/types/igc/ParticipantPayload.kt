/*
 * A serializable participant record for kotlinx.serialization; every field is nullable and
 * defaults to null when absent.
 */
package com.pridetix.geocaching.intro.types.igc

import kotlinx.serialization.Serializable

@Serializable
data class ParticipantPayload(
    val accountId: String? = null,
    val conversationId: String? = null,
    val createDate: String? = null,
    val isVisible: Boolean? = null,
    val lastViewedMessageId: String? = null,
    val profileImageUrl: String? = null,
    val userName: String? = null
)
