package com.pridetix.geocaching.intro.model;

import kotlin.jvm.b.l;
import rx.l.g_2;

final class FunctionAdapter<F, T> implements g_2<F, T> {

    private final l<? super F, ? extends T> function;

    FunctionAdapter(l<? super F, ? extends T> lVar) {
        this.function = lVar;
    }

    @Override
    public final T call(F f) {
        // Forwards each call to the wrapped function and returns its result unchanged.
        return this.function.j(f);
    }
}
