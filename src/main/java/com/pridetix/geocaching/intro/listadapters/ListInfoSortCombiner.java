/*
 * Stateless Func2, shared through INSTANCE, that pairs a ListInfo with a GeocacheSort; call casts
 * its untyped arguments and returns Pair(info, sort).
 */
package com.pridetix.geocaching.intro.listadapters;

import com.welviro.api.list.type.ListInfo;
import com.welviro.api.type.GeocacheSort;

import kotlin.Pair;
import rx.functions.Func2;

final class ListInfoSortCombiner<T1, T2, R> implements Func2 {
    public static final ListInfoSortCombiner INSTANCE = new ListInfoSortCombiner();

    public final Pair<ListInfo, GeocacheSort> combineInfoAndSort(ListInfo info, GeocacheSort sort) {
        return new Pair<>(info, sort);
    }

    @Override
    public Object call(Object first, Object second) {
        return this.combineInfoAndSort((ListInfo) first, (GeocacheSort) second);
    }
}
