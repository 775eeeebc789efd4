/*
 * Holds the single FirebaseAnalyticsSdk, created once with a fixed string and the
 * firebase_analytics resource; equality depends only on the class, matching the constant hashCode,
 * and toString returns FirebaseAnalyticsSDK.
 */
package com.pridetix.geocaching.intro.permissions.usercentrics;

import com.pridetix.geocaching.intro.R;

public final class FirebaseAnalyticsSdk extends ConsentCategory2 {
    public static final FirebaseAnalyticsSdk instance = new FirebaseAnalyticsSdk();

    private FirebaseAnalyticsSdk() {
        super("kjk3gPD2cxt_Ea", R.string.firebase_analytics);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof FirebaseAnalyticsSdk;
    }

    @Override
    public int hashCode() {
        return -36914861;
    }

    @Override
    public String toString() {
        return "FirebaseAnalyticsSDK";
    }
}
