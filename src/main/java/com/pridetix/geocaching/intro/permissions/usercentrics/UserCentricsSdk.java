/*
 * Holds the single UserCentricsSdk, which ConsentSdkList places first, built from a fixed string
 * and the usercentrics resource; equality is by class and the hash is a constant.
 */
package com.pridetix.geocaching.intro.permissions.usercentrics;

import com.pridetix.geocaching.intro.R;

public final class UserCentricsSdk extends ConsentCategory2 {
    public static final UserCentricsSdk instance = new UserCentricsSdk();

    private UserCentricsSdk() {
        super("H1Vl5NidjWX", R.string.usercentrics);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof UserCentricsSdk;
    }

    @Override
    public int hashCode() {
        return 658252936;
    }

    @Override
    public String toString() {
        return "UserCentricsSDK";
    }
}
