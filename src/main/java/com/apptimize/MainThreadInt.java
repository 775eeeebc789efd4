/*
 * Lazily computes an integer by enqueueing an IntegerVariableReader with a holder; the result is
 * the holder's value when enqueue returns, or defaultValue if the reader did not set it.
 */
package com.apptimize;

import java.util.concurrent.atomic.AtomicInteger;

final class MainThreadInt extends LazyValue<Integer> {

    final int defaultValue;
    final String varName;
    final ApptimizeOptions options;

    MainThreadInt(int defaultValue, String varName, ApptimizeOptions options) {
        this.defaultValue = defaultValue;
        this.varName = varName;
        this.options = options;
    }

    @Override
    public Integer compute() {
        AtomicInteger result = new AtomicInteger(defaultValue);
        TaskQueue.enqueue(new IntegerVariableReader(this, result));
        return result.get();
    }
}
