/*
 * Reads one named attribute by submitting a ReadAttributeTask with an empty AtomicReference
 * holder. getValue returns whatever the holder contains once submit returns, or null if the task
 * has not set it.
 */
package com.apptimize;

import java.util.concurrent.atomic.AtomicReference;

final class AttributeProvider extends LazyValue<Object> {
    final String attributeName;

    AttributeProvider(String attributeName) {
        this.attributeName = attributeName;
    }

    @Override
    public Object getValue() {
        AtomicReference<Object> holder = new AtomicReference<>(null);
        TaskQueue.submit(new ReadAttributeTask(this, holder));

        return holder.get();
    }
}
