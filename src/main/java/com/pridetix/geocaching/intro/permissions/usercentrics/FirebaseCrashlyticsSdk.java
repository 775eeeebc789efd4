/*
 * Holds the single FirebaseCrashlyticsSdk, handing ConsentCategory2 a fixed string and the
 * firebase_crashlytics resource; because equals checks only the type, a constant hashCode is
 * enough, and toString gives FirebaseCrashlyticsSDK.
 */
package com.pridetix.geocaching.intro.permissions.usercentrics;

import com.pridetix.geocaching.intro.R;

public final class FirebaseCrashlyticsSdk extends ConsentCategory2 {
    public static final FirebaseCrashlyticsSdk instance = new FirebaseCrashlyticsSdk();

    private FirebaseCrashlyticsSdk() {
        super("cE0B0wy4Z", R.string.firebase_crashlytics);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof FirebaseCrashlyticsSdk;
    }

    @Override
    public int hashCode() {
        return 1674283296;
    }

    @Override
    public String toString() {
        return "FirebaseCrashlyticsSDK";
    }
}
