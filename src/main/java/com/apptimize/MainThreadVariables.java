package com.apptimize;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Lazily computes the variables map, keyed by Long and then by name, through an
 * ExperimentsSnapshotTask on TaskQueue; null unless the task filled the holder.
 */
final class MainThreadVariables extends LazyValue<Map<Long, Map<String, Object>>> {

    final ApptimizeOptions options;

    MainThreadVariables(ApptimizeOptions options) {
        this.options = options;
    }

    @Override
    public Map<Long, Map<String, Object>> compute() {
        final AtomicReference<Map<Long, Map<String, Object>>> result = new AtomicReference<>(null);
        TaskQueue.enqueue(new ExperimentsSnapshotTask(this, result));
        return result.get();
    }
}
