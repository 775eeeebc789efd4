/*
 * Checks how each failure family's companion fromCode turns a server error code into a singleton
 * failure, compared by identity with assertSame.
 */
package com.pridetix.geocaching.intro.network.utils;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class NetworkFailureTest {
    @Test
    public void errorCodesOfTheServerMapToTheirFailure() {
        assertSame(NetworkFailure.BadRequest.UsernameUnavailable.INSTANCE, NetworkFailure.BadRequest.Companion.fromCode(3));
        assertSame(NetworkFailure.Forbidden.PasswordIncorrect.INSTANCE, NetworkFailure.Forbidden.Companion.fromCode(5));
        assertSame(NetworkFailure.Conflict.EmailAlreadyExists.INSTANCE, NetworkFailure.Conflict.Companion.fromCode(2));
    }

    @Test
    public void unknownOrMissingCodesFallBackToTheGenericFailure() {
        // Each family reads codes on its own: 2 gives EmailAlreadyExists under Conflict but
        // GenericForbidden here, and a null code also falls back to the generic case.
        assertSame(NetworkFailure.Forbidden.GenericForbidden.INSTANCE, NetworkFailure.Forbidden.Companion.fromCode(2));
        assertSame(NetworkFailure.Conflict.GenericConflict.INSTANCE, NetworkFailure.Conflict.Companion.fromCode(null));
    }
}
