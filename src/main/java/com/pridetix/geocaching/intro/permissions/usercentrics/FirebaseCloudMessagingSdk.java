/*
 * Holds the single FirebaseCloudMessagingSdk built from a fixed string and the
 * firebase_cloud_messaging resource; two objects are equal whenever both are this class, which
 * keeps the fixed hashCode consistent with equals.
 */
package com.pridetix.geocaching.intro.permissions.usercentrics;

import com.pridetix.geocaching.intro.R;

public final class FirebaseCloudMessagingSdk extends ConsentCategory2 {
    public static final FirebaseCloudMessagingSdk instance = new FirebaseCloudMessagingSdk();

    private FirebaseCloudMessagingSdk() {
        super("Mp0TG-j8k", R.string.firebase_cloud_messaging);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof FirebaseCloudMessagingSdk;
    }

    @Override
    public int hashCode() {
        return 273396300;
    }

    @Override
    public String toString() {
        return "FirebaseCloudMessagingSDK";
    }
}
