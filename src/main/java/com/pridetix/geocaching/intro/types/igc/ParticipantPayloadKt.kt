/*
 * Copies a Participant into its payload form field by field, converting the creation date to an
 * ISO UTC string.
 */
package com.pridetix.geocaching.intro.types.igc

import com.pridetix.geocaching.intro.util.formatIsoUtc

fun Participant.toParticipantPayload() = ParticipantPayload(
    accountId = accountId,
    conversationId = conversationId,
    createDate = createDate.formatIsoUtc(),
    isVisible = isVisible,
    lastViewedMessageId = lastViewedMessageId,
    profileImageUrl = profileImageUrl,
    userName = username
)
