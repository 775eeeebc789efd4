/*
 * Wraps a Kotlin zero-argument function as a Runnable; run invokes it once per call and discards
 * its result.
 */
package com.pridetix.geocaching.intro.navigationmap;

import kotlin.jvm.functions.Function0;

final class FunctionRunnable implements Runnable {
    private final Function0 function;

    FunctionRunnable(Function0 function) {
        this.function = function;
    }

    @Override
    public final void run() {
        this.function.invoke();
    }
}
