/*
 * Holds the single FacebookSdk, passing ConsentCategory2 a fixed string and the facebook resource;
 * any FacebookSdk compares equal to it, all share one hash constant, and toString yields
 * FacebookSDK.
 */
package com.pridetix.geocaching.intro.permissions.usercentrics;

import com.pridetix.geocaching.intro.R;

public final class FacebookSdk extends ConsentCategory2 {
    public static final FacebookSdk instance = new FacebookSdk();

    private FacebookSdk() {
        super("ocv9HNX_g", R.string.facebook);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof FacebookSdk;
    }

    @Override
    public int hashCode() {
        return -2044183108;
    }

    @Override
    public String toString() {
        return "FacebookSDK";
    }
}
