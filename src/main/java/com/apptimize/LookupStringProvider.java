/*
 * Supplies a String by submitting a ReadStringValueTask with an AtomicReference holder; returns
 * null unless the task set a value before submit returned.
 */
package com.apptimize;

import java.util.concurrent.atomic.AtomicReference;

final class LookupStringProvider extends LazyValue<String> {
    @Override
    public String getValue() {
        AtomicReference<String> holder = new AtomicReference<>(null);
        TaskQueue.submit(new ReadStringValueTask(this, holder));
        return holder.get();
    }
}
