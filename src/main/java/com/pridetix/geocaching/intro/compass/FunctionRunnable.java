package com.pridetix.geocaching.intro.compass;

import kotlin.jvm.functions.Function0;

// Runs a Kotlin function as a Runnable.
final class FunctionRunnable implements Runnable {

    private final Function0 function;

    FunctionRunnable(Function0 function) {
        this.function = function;
    }

    /**
     * Lets a Function0 be posted to a Handler, and the value invoke returns is dropped.
     */
    @Override
    public final void run() {
        this.function.invoke();
    }
}
