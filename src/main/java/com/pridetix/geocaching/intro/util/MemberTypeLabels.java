/*
 * Maps a member type and level to a string resource id. Type 1 splits by level into 2, 3 or other.
 * Types 2 and 5 share one label, and types 3 and 4 share another.
 */
package com.pridetix.geocaching.intro.util;

import com.pridetix.geocaching.intro.R;

public final class MemberTypeLabels {

    public final static int getLabelRes(int memberType, int geoGuideLevel) {
        switch (memberType) {
            case 1:
                switch (geoGuideLevel) {
                    case 2: return R.string.member_type_charter;
                    case 3: return R.string.member_type_premium;
                    default: return R.string.member_type_basic;
                }
            case 2:
            case 5:
                return R.string.lackey;
            case 3: // Reviewer
            case 4:
                return R.string.reviewer;
            // Any other member type returns the plain value 1.
            default: return 1;
        }
    }
}
