/*
 * A reusable predicate that passes a promotion list along only when it holds at least one element.
 */
package com.pridetix.geocaching.intro.dev;

import com.welviro.api.type.Promotion;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Func1;

import java.util.List;

final class PromoListNotEmptyFilter<T, R> implements Func1 {
    public static final PromoListNotEmptyFilter INSTANCE = new PromoListNotEmptyFilter();

    @Override
    public Object call(Object t) {
        return this.isNotEmpty((List<Promotion>)t);
    }

    /**
     * Kotlin's Intrinsics check throws for a null list, so only a non-null list reaches the
     * emptiness test.
     */
    public final boolean isNotEmpty(List<Promotion> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        return !list.isEmpty();
    }
}
