/*
 * Wraps a Kotlin Function1 as an Rx Func1, so a Kotlin function can be passed where an Rx operator
 * expects Func1; call simply forwards to invoke.
 */
package com.pridetix.geocaching.intro.model;

import kotlin.jvm.functions.Function1;
import rx.functions.Func1;

final class FunctionAdapter<F, T> implements Func1<F, T> {

    private final Function1<? super F, ? extends T> function;

    FunctionAdapter(Function1<? super F, ? extends T> lVar) {
        this.function = lVar;
    }

    @Override
    public final T call(F f) {
        return this.function.invoke(f);
    }
}
