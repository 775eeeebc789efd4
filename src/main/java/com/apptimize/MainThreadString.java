/*
 * Lazily computes a string through a ConfigSnapshotTask on TaskQueue; null unless the task filled
 * the holder.
 */
package com.apptimize;

import java.util.concurrent.atomic.AtomicReference;

final class MainThreadString extends LazyValue<String> {

    @Override
    public String compute() {
        final AtomicReference<String> result = new AtomicReference<>(null);
        TaskQueue.enqueue(new ConfigSnapshotTask(this, result));
        return result.get();
    }
}
