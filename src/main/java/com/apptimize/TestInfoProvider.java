/*
 * Supplies a snapshot map of test info keyed by name by submitting a VariantsSnapshotTask. It
 * returns null unless the task fills the holder before submit returns.
 */
package com.apptimize;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

final class TestInfoProvider extends LazyValue<Map<String, ApptimizeTestInfo>> {
    final ApptimizeOptions options;

    TestInfoProvider(ApptimizeOptions options) {
        this.options = options;
    }

    @Override
    public Map<String, ApptimizeTestInfo> getValue() {
        AtomicReference<Map<String, ApptimizeTestInfo>> holder = new AtomicReference<>(null);
        TaskQueue.submit(new VariantsSnapshotTask(this, holder));

        return holder.get();
    }
}
