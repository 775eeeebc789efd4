/*
 * Supplies a String by submitting a ReadLookupTask with an AtomicReference holder; returns null
 * unless the task has set the holder by the time submit returns.
 */
package com.apptimize;

import java.util.concurrent.atomic.AtomicReference;

final class ConfigStringProvider extends LazyValue<String> {
    @Override
    public String getValue() {
        AtomicReference<String> holder = new AtomicReference<>(null);
        TaskQueue.submit(new ReadLookupTask(this, holder));
        return holder.get();
    }
}
