/*
 * Supplies a named double variable through a ReadDoubleTask, which receives this provider and so
 * has access to its default, name and options.
 */
package com.apptimize;

import java.util.concurrent.atomic.AtomicReference;

final class DoubleVariableProvider extends LazyValue<Double> {
    final double defaultValue;
    final String varName;
    final ApptimizeOptions options;

    DoubleVariableProvider(double value, String varName, ApptimizeOptions opts) {
        this.defaultValue = value;
        this.varName = varName;
        this.options = opts;
    }

    @Override
    public Double getValue() {
        // The holder starts at the default, so the default is returned unless the task replaces it
        // before submit returns.
        AtomicReference<Double> holder = new AtomicReference<>(this.defaultValue);
        TaskQueue.submit(new ReadDoubleTask(this, holder));

        return holder.get();
    }
}
