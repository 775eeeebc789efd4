/*
 * Holds the single FirebaseRemoteConfigSdk, built with a fixed string and the
 * firebase_remote_config resource; equality is by class alone, so the constant hashCode agrees
 * with it, and toString names it FirebaseRemoteConfigSDK.
 */
package com.pridetix.geocaching.intro.permissions.usercentrics;

import com.pridetix.geocaching.intro.R;

public final class FirebaseRemoteConfigSdk extends ConsentCategory2 {
    public static final FirebaseRemoteConfigSdk instance = new FirebaseRemoteConfigSdk();

    private FirebaseRemoteConfigSdk() {
        super("2nEos-2ls", R.string.firebase_remote_config);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof FirebaseRemoteConfigSdk;
    }

    @Override
    public int hashCode() {
        return -57252589;
    }

    @Override
    public String toString() {
        return "FirebaseRemoteConfigSDK";
    }
}
