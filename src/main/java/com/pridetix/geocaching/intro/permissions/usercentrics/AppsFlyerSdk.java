/*
 * Holds the one AppsFlyerSdk instance, built through ConsentCategory2 with a fixed string and the
 * apps_flyer resource; equals is true for any AppsFlyerSdk, and every instance hashes to the same
 * constant.
 */
package com.pridetix.geocaching.intro.permissions.usercentrics;

import com.pridetix.geocaching.intro.R;

public final class AppsFlyerSdk extends ConsentCategory2 {
    public static final AppsFlyerSdk instance = new AppsFlyerSdk();

    private AppsFlyerSdk() {
        super("Gx9iMF__f", R.string.apps_flyer);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof AppsFlyerSdk;
    }

    @Override
    public int hashCode() {
        return 1790781220;
    }

    @Override
    public String toString() {
        return "AppsFlyerSDK";
    }
}
