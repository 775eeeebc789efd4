/*
 * Holds the single GoogleSignInSdk, built from a fixed string and the google_sign_in_sdk resource;
 * any GoogleSignInSdk equals it, the hash never varies, and toString returns GoogleSignInSDK.
 */
package com.pridetix.geocaching.intro.permissions.usercentrics;

import com.pridetix.geocaching.intro.R;

public final class GoogleSignInSdk extends ConsentCategory2 {
    public static final GoogleSignInSdk instance = new GoogleSignInSdk();

    private GoogleSignInSdk() {
        super("XJGT8f-58", R.string.google_sign_in_sdk);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof GoogleSignInSdk;
    }

    @Override
    public int hashCode() {
        return 842029319;
    }

    @Override
    public String toString() {
        return "GoogleSignInSDK";
    }
}
