/*
 * Holds the single FirebaseSdk, given a fixed string and the firebase resource; equals is true for
 * any FirebaseSdk, hashCode is one constant, and toString returns FirebaseSDK.
 */
package com.pridetix.geocaching.intro.permissions.usercentrics;

import com.pridetix.geocaching.intro.R;

public final class FirebaseSdk extends ConsentCategory2 {
    public static final FirebaseSdk instance = new FirebaseSdk();

    private FirebaseSdk() {
        super("42vRvlulK96R-F", R.string.firebase);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof FirebaseSdk;
    }

    @Override
    public int hashCode() {
        return -1060629797;
    }

    @Override
    public String toString() {
        return "FirebaseSDK";
    }
}
