/*
 * Maps a Participant to its username as a one-argument Kotlin function; the shared USERNAME_MAPPER
 * instance lets joinToString turn participant lists into comma-joined name strings.
 */
package com.pridetix.geocaching.intro.messagecenter.igc;

import com.pridetix.geocaching.intro.types.igc.Participant;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ParticipantUsernames extends Lambda<String> implements Function1<Participant, String> {
    public static final ParticipantUsernames USERNAME_MAPPER = new ParticipantUsernames();

    @Override
    public final String invoke(Participant participant) {
        return participant.username;
    }

    ParticipantUsernames() {
        super(1);
    }
}
