/*
 * Singleton whose call casts its argument to a List and returns what MainActivity.access$4100
 * gives for it.
 */
package com.pridetix.geocaching.intro.main;

import java.util.List;

public final class ListMapper implements rx.l.g_2 {
    public static final ListMapper INSTANCE = new ListMapper();

    private ListMapper() {}

    @Override
    public final Object call(Object obj) {
        return MainActivity.access$4100((List) obj);
    }
}
