/*
 * Lazily computes a RuntimeException by enqueueing a TestLookupTask that reads test, testName and
 * options from this; the result is whatever the holder holds when enqueue returns, or null.
 */
package com.apptimize;

import java.util.concurrent.atomic.AtomicReference;

final class MainThreadTestError extends LazyValue<RuntimeException> {

    final ApptimizeTest test;
    final String testName;
    final ApptimizeOptions options;

    MainThreadTestError(ApptimizeTest test, String testName, ApptimizeOptions options) {
        this.test = test;
        this.testName = testName;
        this.options = options;
    }

    @Override
    public RuntimeException compute() {
        final AtomicReference<RuntimeException> result = new AtomicReference<>();
        TaskQueue.enqueue(new TestLookupTask(this, result));
        return result.get();
    }
}
