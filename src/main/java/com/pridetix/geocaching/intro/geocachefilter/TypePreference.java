/*
 * Immutable pair of a resource id and a boolean selection flag, with value equality over both
 * fields.
 */
package com.pridetix.geocaching.intro.geocachefilter;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Holds the resource id and current selected value of a type filter preference.
 */
public final class TypePreference {

    private final int resId;

    private final boolean userPref;

    public TypePreference(final int resId, final boolean userPref) {
        this.resId = resId;
        this.userPref = userPref;
    }

    public final int getResId() {
        return resId;
    }

    public final boolean getUserPref() {
        return userPref;
    }

    /**
     * Bit 2 of mask replaces userPref with true, so mask 2 yields a selected preference whatever
     * value was passed; marker is not read.
     */
    public TypePreference(final int resId, boolean userPref, final int mask, DefaultConstructorMarker marker) {
        this(resId, ((mask & 2) != 0) ? true : userPref);
    }

    @Override
    public boolean equals(final Object other) {
        if (this != other) {
            if (other instanceof TypePreference) {
                if (resId == ((TypePreference) other).resId && this.userPref == ((TypePreference) other).userPref) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // resId times 31 plus 1 or 0, so resId 5 with userPref true hashes to 156, consistent with
        // equals comparing both fields.
        int result = resId * 31;
        int bit = userPref ? 1 : 0;
        return result + bit;
    }

    @Override
    public String toString() {
        return "TypesPref(resId=" + resId + ", userPref=" + userPref + ')';
    }
}
