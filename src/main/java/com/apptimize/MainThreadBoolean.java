/*
 * Lazily computes a boolean by enqueueing a BooleanVariableReader on TaskQueue with a holder; the
 * result is the holder's value when enqueue returns, or false if it was not set.
 */
package com.apptimize;

import java.util.concurrent.atomic.AtomicBoolean;

final class MainThreadBoolean extends LazyValue<Boolean> {

    final String name;
    final ApptimizeOptions options;

    MainThreadBoolean(String name, ApptimizeOptions options) {
        this.name = name;
        this.options = options;
    }

    @Override
    public Boolean compute() {
        final AtomicBoolean result = new AtomicBoolean(false);
        TaskQueue.enqueue(new BooleanVariableReader(this, result));
        return result.get();
    }
}
