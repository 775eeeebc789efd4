/*
 * Stateless singleton that casts both arguments to Set and returns NeoMapFragment.access$5800 of
 * them, first argument first.
 */
package com.pridetix.geocaching.intro.mainmap;

import java.util.Set;

public final class SetMergeFunction implements rx.l.h_2 {
    public static final SetMergeFunction INSTANCE = new SetMergeFunction();

    private SetMergeFunction() {}

    @Override
    public final Object a(Object first, Object second) {
        return NeoMapFragment.access$5800((Set) first, (Set) second);
    }
}
