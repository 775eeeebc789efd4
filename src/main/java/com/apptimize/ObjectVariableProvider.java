/*
 * Supplies an ApptimizeVar's value through a ReadVariableTask, which receives this provider with
 * its default, the variable and the options.
 */
package com.apptimize;

import java.util.concurrent.atomic.AtomicReference;

final class ObjectVariableProvider extends LazyValue {
    final Object defaultValue;
    final ApptimizeVar apptimizeVar;
    final ApptimizeOptions options;

    ObjectVariableProvider(Object object, ApptimizeVar var, ApptimizeOptions apptimizeOptions) {
        this.defaultValue = object;
        this.apptimizeVar = var;
        this.options = apptimizeOptions;
    }

    @Override
    public Object getValue() {
        // The holder starts at the default object, so that object is returned unless the task
        // replaces it before submit returns.
        AtomicReference<Object> holder = new AtomicReference<>(this.defaultValue);
        TaskQueue.submit(new ReadVariableTask(this, holder));

        return holder.get();
    }
}
