/*
 * Supplies a named string variable through a ReadStringTask, which receives this provider with its
 * default, name and options.
 */
package com.apptimize;

import java.util.concurrent.atomic.AtomicReference;

final class StringVariableProvider extends LazyValue<String> {
    final String defaultValue;
    final String varName;
    final ApptimizeOptions options;

    StringVariableProvider(String defaultValue, String varName, ApptimizeOptions opts) {
        this.defaultValue = defaultValue;
        this.varName = varName;
        this.options = opts;
    }

    @Override
    public String getValue() {
        // The holder is seeded with defaultValue, so that value is returned unless the task
        // overwrites it before submit returns.
        AtomicReference<String> holder = new AtomicReference<>(this.defaultValue);
        TaskQueue.submit(new ReadStringTask(this, holder));
        return holder.get();
    }
}
