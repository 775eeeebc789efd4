/*
 * A stateless singleton function that casts its argument to Throwable and passes it to
 * UserProfile.userSyncResultFromThrowable; any other argument type throws ClassCastException.
 */
package com.pridetix.geocaching.intro.model;

import rx.l.g_2;

public final class ThrowableMapper implements g_2 {
    public static final ThrowableMapper INSTANCE = new ThrowableMapper();

    private ThrowableMapper() {
    }

    @Override
    public final Object call(Object p1) {
        return UserProfile.userSyncResultFromThrowable((Throwable) p1);
    }
}
