/*
 * Adapts a Kotlin Function1 to RxJava's Func1 so it can be handed to Rx operators; each call
 * forwards its argument to invoke and returns the result.
 */
package com.pridetix.geocaching.intro.fetch;

import kotlin.jvm.functions.Function1;
import rx.functions.Func1;

final class FunctionWrapper<T_IN, T_OUT> implements Func1<T_IN, T_OUT> {

    private final Function1<T_IN, T_OUT> function;

    /* package */ FunctionWrapper(Function1<T_IN, T_OUT> function) {
        this.function = function;
    }

    @Override
    final public T_OUT call(T_IN t_in) {
        return function.invoke(t_in);
    }
}
