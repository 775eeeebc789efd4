/*
 * Adapts DraftRepositoryKt.toGeoRefCodeList into an RxJava 2 Function through one shared instance.
 * Each input is cast to a List and the result of that conversion is returned, so non-List input
 * throws ClassCastException.
 */
package com.pridetix.geocaching.intro.storage;

import com.pridetix.geocaching.intro.drafts.repos.DraftRepositoryKt;

import java.util.List;

public final class DraftListMapper implements io.reactivex.functions.Function {
    public static final DraftListMapper instance = new DraftListMapper();

    private DraftListMapper() {
    }

    @Override
    public final Object apply(Object o) {
        return DraftRepositoryKt.toGeoRefCodeList((List) o);
    }
}
