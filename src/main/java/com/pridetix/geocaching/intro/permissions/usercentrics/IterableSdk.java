/*
 * Holds the single IterableSdk, created with a fixed string and the iterable_sdk resource;
 * equality checks only the class, hashCode returns a constant, and toString gives IterableSDK.
 */
package com.pridetix.geocaching.intro.permissions.usercentrics;

import com.pridetix.geocaching.intro.R;

public final class IterableSdk extends ConsentCategory2 {
    public static final IterableSdk instance = new IterableSdk();

    private IterableSdk() {
        super("lx8ViIae4q6Ho2", R.string.iterable_sdk);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof IterableSdk;
    }

    @Override
    public int hashCode() {
        return -1979734896;
    }

    @Override
    public String toString() {
        return "IterableSDK";
    }
}
