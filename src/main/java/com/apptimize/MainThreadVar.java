package com.apptimize;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Lazily computes an ApptimizeVar through a VariableRefresher on TaskQueue; null unless the
 * refresher filled the holder.
 */
final class MainThreadVar extends LazyValue<ApptimizeVar> {

    final ApptimizeVar apptimizeVar;

    MainThreadVar(ApptimizeVar apptimizeVar) {
        this.apptimizeVar = apptimizeVar;
    }

    @Override
    public ApptimizeVar compute() {
        AtomicReference<ApptimizeVar> result = new AtomicReference<>();
        TaskQueue.enqueue(new VariableRefresher(this, result));
        return result.get();
    }
}
